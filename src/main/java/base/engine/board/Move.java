/*
 * One move: side, start cell, the landing cells in order and the cells captured. to is the last
 * landing cell. toString gives the key used to find, send and serialize moves.
 */
package base.engine.board;

public class Move {
    public Side side;
    /**
     * kingsTaken and firstKing are set only for captures; 99 means no king was taken, which ranks
     * lowest in capture priority.
     */
    public int from, to, kingsTaken, firstKing = 99;
    public int[] path, taken;
    public boolean king;

    public Move(Side side, int from, int[] path, int[] taken) {
        this.side = side;
        this.from = from;
        this.path = path;
        this.taken = taken;
        this.to = path[path.length - 1];
    }

    @Override
    public String toString() {
        // From 42 with path 33 the key is "42,33"; a double jump adds another ",cell".
        StringBuilder s = new StringBuilder().append(from);
        for (int cell : path) {
            s.append(',').append(cell);
        }
        return s.toString();
    }
}
