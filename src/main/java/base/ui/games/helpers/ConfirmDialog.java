/*
 * Shows a two-button confirmation alert built from resource ids. yesListener is wired to the
 * positive button and cancelListener to the negative one; a null listener makes its button only
 * dismiss.
 */
package base.ui.games.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ConfirmDialog {
    public static void show(Activity activity, int title, int message, int yes, int cancel,
                            DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(yes, yesListener)
                .setNegativeButton(cancel, cancelListener).show();
    }
}
