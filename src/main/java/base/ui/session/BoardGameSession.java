package base.ui.session;

import base.engine.board.BoardGame;

/**
 * Holds the current board game and whether play is single-player, true by default.
 */
public class BoardGameSession {
    public BoardGame game;
    public boolean singlePlayer = true;
}
