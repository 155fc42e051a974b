/*
 * Settings dialog built from the settings layout. initControls seeds the skin button's tag with
 * the stored Skin preference, 0 when unset, which the skin listeners then step.
 */
package base.ui.games;

import android.app.Activity;
import android.app.Dialog;

import elmelio.dama.R;

public class SettingsDialog extends Dialog {
    public SettingsDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.settings);
    }

    public static void initControls(GameSettings settings, Dialog dialog) {
        dialog.findViewById(R.id.btnChangeImageSkin).setTag(settings.prefs.getInt("Skin", 0));
    }
}
