/*
 * Shows an alert built from a title, message and button resource id; the single button only
 * dismisses.
 */
package base.ui;

import android.app.AlertDialog;
import android.content.Context;

public class MessageBox {
    public static void show(Context context, int title, int message, int button) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
    }
}
