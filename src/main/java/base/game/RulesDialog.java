/*
 * Dialog whose whole content is the rules layout, set once in the constructor.
 */
package base.game;

import android.app.Activity;
import android.app.Dialog;

import elmelio.dama.R;

public class RulesDialog extends Dialog {
    public RulesDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.rules);
    }
}
