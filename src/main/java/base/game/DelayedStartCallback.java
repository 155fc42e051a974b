/*
 * Callback that, once the activity's session has a game, refreshes the turn state so the AI moves
 * if it is to play.
 */
package base.game;

import base.util.Callback;
import elmelio.dama.DamaAppActivity;

public class DelayedStartCallback implements Callback {
    private final DamaAppActivity activity;

    public DelayedStartCallback(DamaAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object sender) {
        if (activity.getGame().game != null) {
            activity.getGame().getTurnState().refresh();
        }
    }
}
