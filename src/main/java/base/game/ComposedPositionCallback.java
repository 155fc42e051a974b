/*
 * Callback that completes a pending saved game with the single-player flag it receives and loads
 * it into the session. Unless replayHistory is set, the history is cleared so only the position
 * loads. Load errors are printed, not rethrown.
 */
package base.game;

import base.util.Callback;
import elmelio.ui.games.SavedBoardGame;

public class ComposedPositionCallback implements Callback {
    protected boolean replayHistory;
    private final GameSession session;
    private final SavedBoardGame pending;

    public ComposedPositionCallback(GameSession session, SavedBoardGame pending) {
        this.session = session;
        this.pending = pending;
    }

    @Override
    public void call(Object singlePlayer) {
        // The argument must be a Boolean; this cast sits outside the try.
        pending.SinglePlayer = (Boolean) singlePlayer;
        if (!replayHistory) {
            pending.History = "";
        }
        try {
            session.loadGame(pending);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
