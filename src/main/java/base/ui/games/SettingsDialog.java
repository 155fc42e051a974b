package base.ui.games;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import elmelio.dama.R;

public class SettingsDialog extends Dialog {
    public SettingsDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.settings);
    }

    public static void initControls(GameSettings settings, Dialog dialog) {
        ((TextView) dialog.findViewById(R.id.difficultyMinValue)).setText("1");
        ((TextView) dialog.findViewById(R.id.difficultyMaxValue)).setText("" + (settings.maxLevel - settings.minLevel + 1));
        dialog.findViewById(R.id.btnChangeImageSkin).setTag(settings.prefs.getInt("Skin", 0));
    }
}
