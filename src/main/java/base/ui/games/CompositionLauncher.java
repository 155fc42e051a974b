/*
 * Opens the composition board screen with one of two preset positions, picked at random and passed
 * as the "position" extra.
 */
package base.ui.games;

import android.app.Activity;
import android.content.Intent;

import base.util.RandomUtils;
import elmelio.ui.games.ComposeBoardActivityV2;

public class CompositionLauncher {
    /**
     * Each preset is 64 characters long, one per board cell.
     */
    private static final String[] COMPOSITIONS = {
            "..................b.b........b...........w...w......W...........",
            "...........b.b........B..b..........w......w......w............."};

    public static void start(Activity activity, GameSettings settings) {
        activity.startActivity(new Intent(activity, ComposeBoardActivityV2.class)
                .putExtra("position", COMPOSITIONS[RandomUtils.random.nextInt(COMPOSITIONS.length)]));
    }
}
