/*
 * Lists past games from settings, one line each with the opponent name, points won or lost and the
 * rounded Elo change. A win shows as "name: +1, ELO 16"; zero or negative points get no plus sign.
 * The items have no click action.
 */
package base.engine.online.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import base.ui.games.GameSettings;
import elmelio.dama.R;
import elmelio.ui.games.SavedGameInfo;

import java.util.List;

public class GamesHistoryDialog {
    public static void show(Activity activity, GameSettings settings, boolean online) {
        List<SavedGameInfo> history = settings.getGamesHistory();
        String[] items = new String[history.size()];
        for (int i = 0; i < items.length; i++) {
            SavedGameInfo info = history.get(i);
            items[i] = info.PlayerName + ": " + (info.addedWinPoints > 0 ? "+" : "") + info.addedWinPoints + ", ELO " + Math.round(info.addedELO);
        }
        new AlertDialog.Builder(activity).setTitle(R.string.term_menu_games_history).setItems(items, null)
                .setPositiveButton(R.string.term_button_ok, null).show();
    }
}
