/*
 * The two sides, with other() swapping between them.
 */
package base.engine.board;

public enum Side {
    WHITE, BLACK;

    public Side other() {
        return this == WHITE ? BLACK : WHITE;
    }
}
