package elmelio.dama;

import static elmelio.dama.DamaAppActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import base.engine.board.Side;
import base.engine.draughts.DraughtsBoard;
import base.engine.online.dialogs.GamesHistoryDialog;
import elmelio.ui.games.SavedBoardGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    static Dialog menu(DamaAppActivity activity) {
        activity.findViewById(R.id.btnMenu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static Button item(Dialog menu, int text) {
        ViewGroup items = menu.findViewById(R.id.menuItems);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((Button) items.getChildAt(i)).getText().equals(menu.getContext().getString(text))) {
                return (Button) items.getChildAt(i);
            }
        }
        return null;
    }

    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void save(DamaAppActivity activity, String name) {
        activity.btnSave_Click(null);
        ((EditText) shadowOf(alert()).getView()).setText(name);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuListsItemsAndRunsThem() {
        DamaAppActivity activity = launch();
        Dialog menu = menu(activity);
        ViewGroup items = menu.findViewById(R.id.menuItems);
        int[] expected = {R.string.term_menu_vip, R.string.term_menu_solve_composition, R.string.term_button_settings, R.string.term_menu_save_game,
                R.string.term_menu_load_game, R.string.term_button_swap_sides, R.string.term_menu_my_game_position, R.string.term_menu_stats};
        assertEquals(expected.length, items.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(activity.getString(expected[i]), ((TextView) items.getChildAt(i)).getText().toString());
        }
        item(menu, R.string.term_button_swap_sides).performClick();
        assertFalse(menu.isShowing());
        assertEquals(Side.BLACK, activity.getGame().game.mySide);
        menu = menu(activity);
        menu.findViewById(R.id.dialogButtonCancel).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void helpShowsTheRules() {
        Dialog menu = menu(launch());
        menu.findViewById(R.id.btnMenuHelp).performClick();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) rules.findViewById(R.id.rulesView)).getText().toString().contains("king"));
        rules.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(rules.isShowing());
    }

    @Test
    public void statsAndHistoryShowFinishedGames() {
        saved(pos("w41 b34"), true);
        DamaAppActivity activity = launch();
        tap(activity, 41, 27);
        item(menu(activity), R.string.term_menu_stats).performClick();
        assertTrue(shadowOf(alert()).getMessage().toString().contains("Wins: 1"));
        GamesHistoryDialog.show(activity, activity.settings, false);
        assertEquals(1, shadowOf(alert()).getItems().length);
    }

    @Test
    public void saveAndLoadGame() {
        prefs().edit().putBoolean("SinglePlayer", false).commit();
        DamaAppActivity activity = launch();
        tap(activity, 41, 32);
        String position = board(activity);
        save(activity, " ");
        assertEquals(activity.getString(R.string.term_message_empty_name), ShadowToast.getTextOfLatestToast());
        save(activity, "first");
        assertTrue(prefs().contains("SavedGame_first"));
        prefs().edit().putBoolean("SinglePlayer", true).commit();
        activity.btnPlay_Click(null);
        item(menu(activity), R.string.term_menu_load_game).performClick();
        shadowOf(alert()).clickOnItem(0);
        assertEquals(position, board(activity));
        assertEquals(Side.BLACK, activity.getGame().game.activePlayer.side);
        assertEquals(1, activity.getGame().game.history.size());
        assertFalse(activity.getGame().singlePlayer);
    }

    @Test
    public void unreadableGameShowsError() {
        SavedBoardGame bad = new SavedBoardGame();
        bad.Position = "broken";
        prefs().edit().putString("SavedGame_bad", c.b.b.b.e.p.e_2.b(bad)).commit();
        DamaAppActivity activity = launch();
        item(menu(activity), R.string.term_menu_load_game).performClick();
        shadowOf(alert()).clickOnItem(0);
        assertEquals(activity.getString(R.string.term_error_header), shadowOf(alert()).getTitle().toString());
        assertEquals(DraughtsBoard.START, board(activity));
    }

}
