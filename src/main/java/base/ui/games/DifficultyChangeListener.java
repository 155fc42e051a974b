/*
 * Keeps a difficulty label in step with a seek bar. Each progress change writes the lowercased
 * level term followed by the level number to the label and to the bar's content description, so
 * accessibility services read the same text. Only settings and label are kept from the
 * constructor.
 */
package base.ui.games;

import android.app.Activity;
import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

import base.util.Callback;
import elmelio.dama.R;

public class DifficultyChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final GameSettings settings;
    private final TextView label;

    public DifficultyChangeListener(int index, GameSettings settings, Activity activity, Callback callback, Dialog dialog,
                                    TextView label, SeekBar bar) {
        this.settings = settings;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Progress is zero-based, so progress 0 reads as level 1 and progress 4 as level 5.
        String text = settings.getString(R.string.term_stats_level).toLowerCase() + " " + (progress + 1);
        label.setText(text);
        bar.setContentDescription(text);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
