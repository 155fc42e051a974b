/*
 * Shows the chat transcript as of opening, above a text field; OK passes the typed line to
 * Controller.say, which records and sends it.
 */
package base.engine.online.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import base.engine.online.Controller;
import base.ui.games.GameSettings;
import elmelio.dama.R;

public class ChatDialog {
    public static void show(Context context, GameSettings settings, Controller controller) {
        EditText line = new EditText(context);
        new AlertDialog.Builder(context).setTitle(R.string.term_button_chat).setMessage(String.join("\n", controller.chat)).setView(line)
                .setPositiveButton(R.string.term_button_ok, (dialog, which) -> controller.say(line.getText().toString())).show();
    }
}
