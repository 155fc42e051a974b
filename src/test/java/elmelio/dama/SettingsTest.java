package elmelio.dama;

import static elmelio.dama.DamaAppActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import elmelio.ui.checkers.CheckersGadgetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    static Dialog open(DamaAppActivity activity) {
        activity.findViewById(R.id.btnSettings).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static int pixel(DamaAppActivity activity, int x, int y) {
        View view = activity.boardView;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void showsSupportedOptionsWithStoredValues() {
        prefs().edit().putBoolean("MarkLastMove", false).commit();
        Dialog dialog = open(launch());
        assertFalse(((CheckBox) dialog.findViewById(R.id.markLastMoveBox)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.highlightCellsBox)).isChecked());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnChangeImageSkin).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.numbersBox).getVisibility());
    }

    @Test
    public void difficultyFollowsTheBarAndReachesTheComputer() {
        DamaAppActivity activity = launch();
        Dialog dialog = open(activity);
        ((SeekBar) dialog.findViewById(R.id.difficultySeekBar)).setProgress(4);
        assertEquals("level 5", ((TextView) dialog.findViewById(R.id.difficultyLevel)).getText().toString());
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(5, activity.settings.getLevel());
        assertEquals(5, activity.getGame().aiPlayer.level);
        assertEquals(activity.getString(R.string.term_toast_difficulty_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skinStepsAndRedrawsFigures() {
        DamaAppActivity activity = launch();
        Dialog dialog = open(activity);
        View skin = dialog.findViewById(R.id.btnChangeImageSkin);
        dialog.findViewById(R.id.btnChangeSkinNext).performClick();
        dialog.findViewById(R.id.btnChangeSkinPrev).performClick();
        dialog.findViewById(R.id.btnChangeSkinPrev).performClick();
        assertEquals(1, skin.getTag());
        int center = Math.min(activity.boardView.getWidth(), activity.boardView.getHeight()) / 16, before = pixel(activity, center, center);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertNotEquals(before, pixel(activity, center, center));
        CheckersGadgetView gadget = activity.findViewById(R.id.checkersBottomGadget);
        assertEquals(R.drawable.man_red, shadowOf(gadget.bottomLeftFigures.get(0)).getCreatedFromResId());
    }

    static int corner(DamaAppActivity activity, int cell, boolean frame) {
        int min = Math.min(activity.boardView.getWidth(), activity.boardView.getHeight()), f = frame ? min / 24 : 0, size = (min - 2 * f) / 8;
        return pixel(activity, f + cell % 8 * size + 1, f + cell / 8 * size + 1);
    }

    @Test
    public void otherOptionsChangeTheGame() {
        prefs().edit().putBoolean("SinglePlayer", false).commit();
        DamaAppActivity activity = launch();
        assertEquals(0xff5d3a1a, pixel(activity, 1, 1));
        tap(activity, 47);
        assertEquals(2, activity.boardView.highlights.size());
        tap(activity, 38);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(0xffc8a03c, corner(activity, 47, true));
        Dialog dialog = open(activity);
        for (int id : new int[] {R.id.playSoundsBox, R.id.highlightCellsBox, R.id.showBoardFrameBox, R.id.markLastMoveBox, R.id.enableUndoBox}) {
            dialog.findViewById(id).performClick();
        }
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.btnUndo).getVisibility());
        assertNotEquals(0xff5d3a1a, pixel(activity, 1, 1));
        tap(activity, 18);
        assertEquals(1, activity.boardView.highlights.size());
        tap(activity, 27);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(0xff8b5a2b, corner(activity, 18, false));
    }

    @Test
    public void closingWithoutOkChangesNothing() {
        DamaAppActivity activity = launch();
        String before = prefs().getAll().toString();
        Dialog dialog = open(activity);
        dialog.findViewById(R.id.markLastMoveBox).performClick();
        ((SeekBar) dialog.findViewById(R.id.difficultySeekBar)).setProgress(5);
        dialog.cancel();
        assertEquals(before, prefs().getAll().toString());
        assertEquals(2, activity.getGame().aiPlayer.level);
    }
}
