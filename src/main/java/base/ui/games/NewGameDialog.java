package base.ui.games;

import android.app.AlertDialog;
import android.content.Context;

import base.util.Callback;
import elmelio.dama.R;

public class NewGameDialog {
    public static void show(Context context, GameSettings settings, boolean composed, Callback historyCallback,
                            Callback positionCallback, Callback newGameCallback, Callback cancelCallback) {
        Callback start = historyCallback != null ? historyCallback : positionCallback != null ? positionCallback : newGameCallback;
        new AlertDialog.Builder(context).setTitle(R.string.term_menu_new_game)
                .setPositiveButton(R.string.term_single_player, (d, w) -> start.call(true))
                .setNeutralButton(R.string.term_two_players, (d, w) -> start.call(false))
                .setNegativeButton(R.string.term_button_cancel, (d, w) -> {
                    if (cancelCallback != null) {
                        cancelCallback.call(false);
                    }
                }).show();
    }
}
