/*
 * Applies the settings dialog when OK is pressed. The visible checkboxes, the difficulty bar and
 * the skin selector are read into one preferences edit, which is committed before the dialog
 * closes and the callback re-applies settings to the activity. Hidden controls leave their stored
 * values untouched.
 */
package base.ui.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import base.util.Callback;
import elmelio.dama.R;

public class SettingsOkClickListener implements View.OnClickListener {
    /**
     * BOXES and KEYS are parallel arrays: entry i of one pairs with entry i of the other, so both
     * must keep the same length and order.
     */
    private static final int[] BOXES = {R.id.playSoundsBox, R.id.highlightCellsBox, R.id.showBoardFrameBox, R.id.markLastMoveBox, R.id.enableUndoBox};
    private static final String[] KEYS = {"PlaySounds", "HighlightCells", "ShowBoardFrame", "MarkLastMove", "DisableUndoMove"};

    private final GameSettings settings;
    private final Dialog dialog;
    private final Activity activity;
    private final Callback applyCallback;

    public SettingsOkClickListener(GameSettings settings, Dialog dialog, Activity activity, Callback applyCallback) {
        this.settings = settings;
        this.dialog = dialog;
        this.activity = activity;
        this.applyCallback = applyCallback;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = settings.prefs.edit();
        for (int i = 0; i < BOXES.length; i++) {
            CheckBox box = dialog.findViewById(BOXES[i]);
            if (box.getVisibility() == View.VISIBLE) {
                // The undo box is stored inverted under DisableUndoMove: a checked box gives true
                // != true, so false is stored; every other box stores its checked state unchanged.
                editor.putBoolean(KEYS[i], box.isChecked() != (BOXES[i] == R.id.enableUndoBox));
            }
        }
        SeekBar level = dialog.findViewById(R.id.difficultySeekBar);
        if (level.getVisibility() == View.VISIBLE) {
            // The bar's progress starts at 0, so minLevel is added; with minLevel 1, progress 4 is
            // stored as level 5.
            editor.putInt("Level", level.getProgress() + settings.minLevel);
        }
        View skin = dialog.findViewById(R.id.btnChangeImageSkin);
        if (skin.getVisibility() == View.VISIBLE) {
            // The skin button must carry an Integer tag; a null tag or a tag of another type fails
            // here.
            editor.putInt("Skin", (Integer) skin.getTag());
        }
        // Committed before the dismiss and the callback, so code that reads preferences in the
        // callback sees the new values.
        editor.commit();
        dialog.dismiss();
        applyCallback.call(activity);
    }
}
