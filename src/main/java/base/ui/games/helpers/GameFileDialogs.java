/*
 * Saves and restores named games in the shared preferences. Each game is serialized to a Base64
 * string under the key SavedGame_ followed by its name. The load dialog lists every key with that
 * prefix and passes the chosen game, once deserialized, to the listener.
 */
package base.ui.games.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import base.services.AppServices;
import base.ui.MessageBox;
import base.ui.games.GameSettings;
import base.ui.games.SavedGameListener;
import elmelio.dama.R;
import elmelio.ui.games.SavedBoardGame;

import java.util.ArrayList;
import java.util.List;

public class GameFileDialogs {
    /**
     * Marks game entries among unrelated preference keys; both dialogs rely on the same prefix.
     */
    private static final String PREFIX = "SavedGame_";

    public static void showSaveDialog(Context context, GameSettings settings, SavedBoardGame game) {
        EditText name = new EditText(context);
        new AlertDialog.Builder(context).setTitle("Name").setView(name)
                .setPositiveButton(R.string.term_button_ok, (dialog, which) -> {
                    // Names are trimmed, so a blank or all-space name is refused with a toast and
                    // nothing is written.
                    if (name.getText().toString().trim().isEmpty()) {
                        Toast.makeText(context, "The name is empty", Toast.LENGTH_SHORT).show();
                    } else {
                        // Saving under an existing name replaces the earlier game without asking.
                        settings.prefs.edit().putString(PREFIX + name.getText().toString().trim(), AppServices.serialize(game)).commit();
                    }
                }).setNegativeButton(R.string.term_button_cancel, null).show();
    }

    public static void showLoadDialog(Context context, Activity activity, GameSettings settings, SavedGameListener listener) {
        List<String> names = new ArrayList<>();
        // Scans every stored key. Names appear in whatever order the key set yields, and with no
        // saved games the list is empty.
        for (String key : settings.prefs.getAll().keySet()) {
            if (key.startsWith(PREFIX)) {
                names.add(key.substring(PREFIX.length()));
            }
        }
        new AlertDialog.Builder(activity).setTitle(R.string.term_menu_load_game)
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    try {
                        // The tapped row index matches names because the item array was built from
                        // that list in the same order. Any exception shows the error box instead,
                        // whether it comes from a missing or corrupt entry, a cast to the wrong
                        // class, or the listener itself.
                        listener.onGameSelected((SavedBoardGame) AppServices.deserialize(settings.prefs.getString(PREFIX + names.get(which), "")));
                    } catch (Exception ex) {
                        MessageBox.show(context, R.string.term_error_header, R.string.term_error_message_imposible_load_game, R.string.term_button_cancel);
                    }
                }).setNegativeButton(R.string.term_button_cancel, null).show();
    }
}
