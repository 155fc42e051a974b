/*
 * On each click, saves the checkbox's checked state under the TalkBackKey2 preference. It uses
 * commit, which writes synchronously, so the value is stored before onClick returns.
 */
package base.ui.games;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

public class TalkBackClickListener implements View.OnClickListener {
    private final CheckBox box;
    private final GameSettings settings;

    public TalkBackClickListener(CheckBox box, GameSettings settings, Activity activity) {
        this.box = box;
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        settings.prefs.edit().putBoolean("TalkBackKey2", box.isChecked()).commit();
    }
}
