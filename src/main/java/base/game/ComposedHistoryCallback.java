/*
 * Loader callback like ComposedPositionCallback, but it keeps the saved move history so loading
 * replays it.
 */
package base.game;

import elmelio.ui.games.SavedBoardGame;

public class ComposedHistoryCallback extends ComposedPositionCallback {
    public ComposedHistoryCallback(GameSession session, SavedBoardGame pending) {
        super(session, pending);
        replayHistory = true;
    }
}
