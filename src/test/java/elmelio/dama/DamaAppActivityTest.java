package elmelio.dama;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import base.engine.board.GameStatus;
import base.engine.board.Side;
import base.engine.draughts.DraughtsBoard;
import base.game.GameSession;
import elmelio.ui.checkers.CheckersGadgetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DamaAppActivityTest {
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", Context.MODE_PRIVATE);
    }

    public static String pos(String pieces) {
        char[] cells = "................................................................".toCharArray();
        for (String piece : pieces.split(" ")) {
            cells[Integer.parseInt(piece.substring(1))] = piece.charAt(0);
        }
        return new String(cells);
    }

    static void saved(String position, boolean single) {
        prefs().edit().putString("SavedPosition", position).putBoolean("SavedGameIsSinglePlayer", single).commit();
    }

    static DamaAppActivity launch() {
        return Robolectric.buildActivity(DamaAppActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void tap(DamaAppActivity activity, int... cells) {
        DamaBoardView view = activity.boardView;
        int frame = Math.min(view.getWidth(), view.getHeight()) / 24, size = (Math.min(view.getWidth(), view.getHeight()) - 2 * frame) / 8;
        for (int cell : cells) {
            int i = activity.getGame().game.mySide == Side.BLACK ? 63 - cell : cell;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, frame + i % 8 * size + size / 2, frame + i / 8 * size + size / 2, 0));
        }
    }

    static String board(DamaAppActivity activity) {
        return activity.getGame().game.board.getPositionString();
    }

    @Test
    public void startShowsItalianStartPosition() {
        DamaAppActivity activity = launch();
        assertEquals(DraughtsBoard.START, board(activity));
        assertEquals(Side.WHITE, activity.getGame().game.activePlayer.side);
        assertEquals(GameStatus.Started, activity.getGame().game.status);
        assertEquals(12, ((CheckersGadgetView) activity.findViewById(R.id.checkersBottomGadget)).leftState.figureCount);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNewGame).getVisibility());
    }

    @Test
    public void playAgainstComputer() {
        DamaAppActivity activity = launch();
        tap(activity, 41, 33);
        assertEquals(DraughtsBoard.START, board(activity));
        tap(activity, 41, 32);
        assertEquals('w', board(activity).charAt(32));
        idle();
        assertEquals(2, activity.getGame().game.history.size());
        assertEquals(Side.BLACK, activity.getGame().game.history.getLastMove().side);
    }

    @Test
    public void winningEndsAndRecordsGame() {
        saved(pos("w41 b34"), true);
        DamaAppActivity activity = launch();
        tap(activity, 41, 27);
        assertEquals(GameStatus.Ended, activity.getGame().game.status);
        assertEquals(0, ((CheckersGadgetView) activity.findViewById(R.id.checkersBottomGadget)).rightState.figureCount);
        assertEquals("You win!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.settings.getStats().wins);
        assertEquals(1, activity.settings.getGamesHistory().size());
    }

    @Test
    public void twoPlayersMoveByTaps() {
        prefs().edit().putBoolean("SinglePlayer", false).commit();
        DamaAppActivity activity = launch();
        tap(activity, 41, 32);
        idle();
        tap(activity, 18, 27);
        idle();
        assertEquals(2, activity.getGame().game.history.size());
        assertEquals('b', board(activity).charAt(27));
    }

    @Test
    public void newGameInBothModes() {
        DamaAppActivity activity = launch();
        tap(activity, 41, 32);
        activity.btnPlay_Click(null);
        assertEquals(DraughtsBoard.START, board(activity));
        prefs().edit().putBoolean("SinglePlayer", false).commit();
        tap(activity, 41, 32);
        activity.btnPlay_Click(null);
        assertEquals(DraughtsBoard.START, board(activity));
        assertFalse(activity.getGame().singlePlayer);
    }

    @Test
    public void undoInEachBranch() {
        DamaAppActivity activity = launch();
        tap(activity, 41, 32);
        idle();
        activity.btnUndo_Click(null);
        assertEquals(DraughtsBoard.START, board(activity));
        assertEquals(0, activity.getGame().game.history.size());

        saved(pos("w41 b34 b0"), false);
        activity = launch();
        tap(activity, 41, 27);
        activity.btnUndo_Click(null);
        assertEquals(pos("w41 b34 b0"), board(activity));

        saved(pos("w41 b34"), true);
        activity = launch();
        tap(activity, 41, 27);
        activity.btnUndo_Click(null);
        assertEquals(GameStatus.Started, activity.getGame().game.status);
        assertEquals(pos("w41 b34"), board(activity));
    }

    @Test
    public void hintHighlightsBestMove() {
        saved(pos("w41 w47 b34 b20 b38"), true);
        DamaAppActivity activity = launch();
        activity.btnHint_Click(null);
        assertTrue(activity.boardView.highlights.contains(41));
        assertTrue(activity.boardView.highlights.contains(27));
    }

    @Test
    public void swapSidesKeepsPositionAndFlips() {
        DamaAppActivity activity = launch();
        tap(activity, 41, 32);
        idle();
        String position = board(activity);
        activity.swapSides();
        GameSession session = activity.getGame();
        assertEquals(position, board(activity));
        assertEquals(Side.BLACK, session.game.mySide);
        idle();
        assertEquals(3, session.game.history.size());
    }

    @Test
    public void stoppedGameIsRestored() {
        ActivityController<DamaAppActivity> controller = Robolectric.buildActivity(DamaAppActivity.class).setup();
        tap(controller.get(), 41, 32);
        idle();
        String position = board(controller.get());
        controller.pause().stop();
        DamaAppActivity activity = launch();
        assertEquals(position, board(activity));
        assertEquals(2, activity.getGame().game.history.size());
        assertEquals(Side.WHITE, activity.getGame().game.mySide);
    }
}
