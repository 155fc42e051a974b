/*
 * ServiceController bound to the given settings, set right after the base constructor runs.
 */
package base.game;

import android.app.Activity;

import base.engine.online.service.ServiceController;
import base.ui.games.GameSettings;

public class DamaController extends ServiceController {
    public DamaController(Activity activity, GameSettings settings) {
        super(activity);
        this.settings = settings;
    }
}
