package elmelio.dama;

import static elmelio.dama.DamaAppActivityTest.*;
import static elmelio.dama.MenuTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import base.engine.board.Side;
import elmelio.ui.games.ComposeBoardActivityV2;
import elmelio.ui.games.SavedBoardGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
    static ComposeBoardActivityV2 composer(DamaAppActivity activity, int menuItem) {
        item(menu(activity), menuItem).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ComposeBoardActivityV2.class, intent).setup().get();
    }

    static void resumeAndChoose(ActivityController<DamaAppActivity> controller, int button) {
        controller.pause().resume();
        idle();
        alert().getButton(button).performClick();
        idle();
    }

    @Test
    public void composedPositionStartsAGame() {
        ActivityController<DamaAppActivity> controller = Robolectric.buildActivity(DamaAppActivity.class).setup();
        tap(controller.get(), 41, 32);
        idle();
        String position = board(controller.get());
        ComposeBoardActivityV2 composer = composer(controller.get(), R.string.term_menu_my_game_position);
        composer.findViewById(1).performClick();
        composer.findViewById(1).performClick();
        composer.findViewById(37).performClick();
        composer.findViewById(37).performClick();
        composer.findViewById(android.R.id.checkbox).performClick();
        composer.findViewById(android.R.id.button1).performClick();
        assertTrue(composer.isFinishing());
        resumeAndChoose(controller, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("." + position.substring(1, 36) + "W" + position.substring(37), board(controller.get()));
        assertEquals(Side.BLACK, controller.get().getGame().game.activePlayer.side);
        assertFalse(controller.get().getGame().singlePlayer);
    }

    @Test
    public void composedHistoryIsReplayed() {
        SavedBoardGame game = new SavedBoardGame();
        game.Position = base.engine.draughts.DraughtsBoard.START;
        game.History = "41,32";
        prefs().edit().putString("ComposedGamePosition", c.b.b.b.e.p.e_2.b(game)).commit();
        ActivityController<DamaAppActivity> controller = Robolectric.buildActivity(DamaAppActivity.class).setup();
        resumeAndChoose(controller, DialogInterface.BUTTON_POSITIVE);
        assertEquals("41,32", controller.get().getGame().game.history.moves.get(0).toString());
        assertTrue(controller.get().getGame().singlePlayer);
    }

    @Test
    public void solveCompositionOpensAPuzzle() {
        ActivityController<DamaAppActivity> controller = Robolectric.buildActivity(DamaAppActivity.class).setup();
        ComposeBoardActivityV2 composer = composer(controller.get(), R.string.term_menu_solve_composition);
        String position = composer.getIntent().getStringExtra("position");
        composer.findViewById(android.R.id.button1).performClick();
        resumeAndChoose(controller, DialogInterface.BUTTON_POSITIVE);
        assertEquals(position, board(controller.get()));
    }

    @Test
    public void leavingWithoutConfirmStartsNothing() {
        ActivityController<DamaAppActivity> controller = Robolectric.buildActivity(DamaAppActivity.class).setup();
        composer(controller.get(), R.string.term_menu_my_game_position).onBackPressed();
        assertFalse(controller.get().restoreComposedGame());
    }
}
