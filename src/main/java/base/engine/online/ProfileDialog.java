/*
 * Shows a player's name and rounded Elo rating in a simple dialog with an OK button.
 */
package base.engine.online;

import android.app.AlertDialog;

import elmelio.ui.games.SavedGameInfo;

public class ProfileDialog {
    public static void show(Controller controller, SavedGameInfo player) {
        new AlertDialog.Builder(controller.activity).setTitle(player.PlayerName).setMessage("ELO " + Math.round(player.PlayerELO))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
