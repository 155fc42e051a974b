/*
 * Keeps the parental password in step with a checkbox. Unchecking removes the stored password at
 * once. Checking opens a prompt: its OK button stores the typed text, and Cancel or dismissing it
 * puts the box back to unchecked.
 */
package base.ui.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

public class ParentalControlClickListener implements View.OnClickListener {
    private final CheckBox box;
    private final GameSettings settings;

    /**
     * The activity and dialog arguments are accepted but not stored.
     */
    public ParentalControlClickListener(CheckBox box, Activity activity, GameSettings settings, Dialog dialog) {
        this.box = box;
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles itself before its click listener runs, so isChecked already reports
        // the new state.
        if (!box.isChecked()) {
            settings.prefs.edit().remove("ParentalPassword").commit();
            return;
        }
        EditText password = new EditText(box.getContext());
        // The prompt is asynchronous and onClick returns at once; OK stores whatever was typed,
        // including an empty string.
        new AlertDialog.Builder(box.getContext()).setView(password)
                .setPositiveButton(android.R.string.ok, (d, w) -> settings.prefs.edit().putString("ParentalPassword", password.getText().toString()).commit())
                .setNegativeButton(android.R.string.cancel, (d, w) -> box.setChecked(false))
                .setOnCancelListener(d -> box.setChecked(false)).show();
    }
}
