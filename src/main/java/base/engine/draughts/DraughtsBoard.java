/*
 * Board of 64 cells in row-major order, each holding -2 to 2: the sign gives the side (white
 * positive) and a magnitude of 2 marks a king. getMoves lists one-step moves and capture chains,
 * and captures are mandatory. Among captures only those ranked highest by PRIORITY are kept. apply
 * changes this board in place, while after works on a copy for search. evaluate scores material
 * and how far men have advanced.
 */
package base.engine.draughts;

import base.engine.board.Move;
import base.engine.board.Side;
import game.core.model.PlayerState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DraughtsBoard {
    /**
     * Black men fill rows 0 to 2 and white men rows 5 to 7 on alternating cells; white advances
     * toward row 0.
     */
    public static final String START = "b.b.b.b..b.b.b.bb.b.b.b..................w.w.w.ww.w.w.w..w.w.w.w";
    /**
     * The index minus 2 gives the cell value: 'B' -2, 'b' -1, '.' 0, 'w' 1, 'W' 2.
     */
    private static final String PIECES = "Bb.wW";
    /**
     * Captures are ranked by the number of pieces taken, then by capturing with a king, then by
     * the number of kings taken, then by the earliest position of a taken king.
     */
    private static final Comparator<Move> PRIORITY = Comparator.<Move>comparingInt(m -> m.taken.length)
            .thenComparing(m -> m.king).thenComparingInt(m -> m.kingsTaken).thenComparingInt(m -> -m.firstKing);

    public int[] cells = new int[64];

    private DraughtsBoard(int[] cells) {
        this.cells = cells;
    }

    public DraughtsBoard(String position) {
        if (position.length() != 64) {
            throw new IllegalArgumentException(position);
        }
        for (int i = 0; i < 64; i++) {
            // An unknown character gives indexOf -1, so -3, which rejects the position.
            if ((cells[i] = PIECES.indexOf(position.charAt(i)) - 2) < -2) {
                throw new IllegalArgumentException(position);
            }
        }
    }

    public String getPositionString() {
        StringBuilder s = new StringBuilder();
        for (int v : cells) {
            s.append(PIECES.charAt(v + 2));
        }
        return s.toString();
    }

    public static int sign(Side side) {
        return side == Side.WHITE ? 1 : -1;
    }

    /**
     * Directions 0 and 1 go up a row and 2 and 3 go down; even directions go left. For example
     * step(9,1) is 2, and step(8,0) is -1 because it leaves the board.
     */
    private static int step(int cell, int d) {
        int r = cell / 8 + (d < 2 ? -1 : 1), c = cell % 8 + (d % 2 == 0 ? -1 : 1);
        return r < 0 || r > 7 || c < 0 || c > 7 ? -1 : r * 8 + c;
    }

    private static boolean forward(int s, int d) {
        // White (s > 0) goes forward upward, black downward.
        return d < 2 == s > 0;
    }

    public List<Move> getMoves(Side side) {
        List<Move> moves = new ArrayList<>(), captures = new ArrayList<>();
        int s = sign(side);
        for (int from = 0; from < 64; from++) {
            // Positive only for this side's pieces: 1 for a man, 2 for a king.
            int v = cells[from] * s;
            if (v <= 0) {
                continue;
            }
            // Captures are gathered for every piece; the simple moves built below are used only if
            // no capture exists.
            jumps(side, from, from, v == 2, new int[0], new int[0], captures);
            for (int d = 0; d < 4; d++) {
                int to = step(from, d);
                // Men step only forward onto an empty cell; kings step one cell in any direction.
                if (to >= 0 && cells[to] == 0 && (v == 2 || forward(s, d))) {
                    moves.add(new Move(side, from, new int[] {to}, new int[0]));
                }
            }
        }
        if (captures.isEmpty()) {
            return moves;
        }
        // Checked for empty first, since Collections.max throws on an empty list; ties with the
        // best are all kept.
        Move best = Collections.max(captures, PRIORITY);
        captures.removeIf(m -> PRIORITY.compare(m, best) < 0);
        return captures;
    }

    /**
     * Depth-first search over capture chains. Each branch gets its own copies of path and taken,
     * so sibling branches don't share cells.
     */
    private void jumps(Side side, int from, int at, boolean king, int[] path, int[] taken, List<Move> out) {
        int s = sign(side);
        boolean end = true;
        for (int d = 0; d < 4; d++) {
            int over = step(at, d), land = over < 0 ? -1 : step(over, d);
            // A jump is skipped if the landing cell is off the board or the direction is not
            // allowed, if the jumped cell is not an opponent's, or if a man would jump a king. It
            // is also skipped if the landing cell is occupied (other than the vacated start cell)
            // or the piece was already taken in this chain.
            if (land < 0 || !(king || forward(s, d)) || cells[over] * s >= 0 || (!king && cells[over] * s == -2)
                    || (cells[land] != 0 && land != from) || Arrays.stream(taken).anyMatch(t -> t == over)) {
                continue;
            }
            end = false;
            int[] p = Arrays.copyOf(path, path.length + 1), t = Arrays.copyOf(taken, taken.length + 1);
            p[path.length] = land;
            t[taken.length] = over;
            // A man landing on its last row stops the chain there; promotion itself happens in
            // apply.
            if (!king && land / 8 == (s > 0 ? 0 : 7)) {
                out.add(capture(side, from, p, t, false));
            } else {
                jumps(side, from, land, king, p, t, out);
            }
        }
        // Only chains that can't go on are recorded, so partial sequences are never offered.
        if (end && taken.length > 0) {
            out.add(capture(side, from, path, taken, king));
        }
    }

    private Move capture(Side side, int from, int[] path, int[] taken, boolean king) {
        Move move = new Move(side, from, path, taken);
        move.king = king;
        // Walking backward leaves firstKing at the lowest index of a taken king.
        for (int i = taken.length - 1; i >= 0; i--) {
            if (Math.abs(cells[taken[i]]) == 2) {
                move.kingsTaken++;
                move.firstKing = i;
            }
        }
        return move;
    }

    public void apply(Move move) {
        int v = cells[move.from];
        cells[move.from] = 0;
        for (int t : move.taken) {
            cells[t] = 0;
        }
        // A man ending on the far row becomes a king: a white man (1) landing in row 0 becomes 2.
        cells[move.to] = Math.abs(v) == 1 && move.to / 8 == (v > 0 ? 0 : 7) ? v * 2 : v;
    }

    public DraughtsBoard after(Move move) {
        // The cells are cloned so the search never changes the caller's board.
        DraughtsBoard board = new DraughtsBoard(cells.clone());
        board.apply(move);
        return board;
    }

    public PlayerState getPlayerState(Side side) {
        PlayerState state = new PlayerState();
        for (int v : cells) {
            if (v * sign(side) > 0) {
                state.figureCount++;
                // abs(v)/2 is 1 for a king and 0 for a man.
                state.kingCount += Math.abs(v) / 2;
            }
        }
        return state;
    }

    public int evaluate(Side side) {
        int score = 0;
        for (int i = 0; i < 64; i++) {
            int v = cells[i];
            // A king is worth 160 and a man 100 plus 2 per row advanced; a white man on row 1
            // scores 112. The total is then negated for black.
            score += Integer.signum(v) * (v == 2 || v == -2 ? 160 : 100 + 2 * (v > 0 ? 7 - i / 8 : i / 8));
        }
        return score * sign(side);
    }
}
