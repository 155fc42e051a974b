package base.engine.online.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import base.engine.online.Controller;
import base.ui.games.GameSettings;

public class ChatDialog {
    public static void show(Context context, GameSettings settings, Controller controller) {
        new AlertDialog.Builder(context).setTitle("Chat").setPositiveButton(android.R.string.ok, null).show();
    }
}
