/*
 * Game lifecycle flag: Started while play continues, Ended once a side has no moves or the game is
 * ended.
 */
package base.engine.board;

public enum GameStatus {
    Started, Ended
}
