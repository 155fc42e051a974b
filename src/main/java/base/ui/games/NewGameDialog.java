/*
 * Shows a New game dialog whose two start buttons call one chosen callback: true for play against
 * the computer, false for two players. Cancel calls cancelCallback with false when it is set.
 */
package base.ui.games;

import android.app.AlertDialog;
import android.content.Context;

import base.util.Callback;
import elmelio.dama.R;

public class NewGameDialog {
    public static void show(Context context, GameSettings settings, boolean composed, Callback historyCallback,
                            Callback positionCallback, Callback newGameCallback, Callback cancelCallback) {
        // Uses the first non-null of historyCallback, positionCallback and newGameCallback; if all
        // three are null, a start button throws NullPointerException.
        Callback start = historyCallback != null ? historyCallback : positionCallback != null ? positionCallback : newGameCallback;
        new AlertDialog.Builder(context).setTitle("New game")
                .setPositiveButton("Against the computer", (d, w) -> start.call(true))
                .setNeutralButton("Two players", (d, w) -> start.call(false))
                .setNegativeButton(R.string.term_button_cancel, (d, w) -> {
                    if (cancelCallback != null) {
                        cancelCallback.call(false);
                    }
                }).show();
    }
}
