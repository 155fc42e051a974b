/*
 * Shows an alert with the given icon and title text, plus OK and Cancel buttons that only dismiss;
 * packageName and settings are not read.
 */
package base.ui.games.helpers;

import android.app.Activity;
import android.app.AlertDialog;

import base.ui.games.GameSettings;
import elmelio.dama.R;

public class AppPromotion {
    public static void show(Activity activity, GameSettings settings, String packageName, int iconResId, int textResId) {
        new AlertDialog.Builder(activity).setIcon(iconResId).setTitle(textResId).setPositiveButton(R.string.term_button_ok, null)
                .setNegativeButton(R.string.term_button_cancel, null).show();
    }
}
