package base.ui.games;

import android.app.Activity;
import android.content.Intent;

import elmelio.ui.games.ComposeBoardActivityV2;

public class CompositionLauncher {
    public static void start(Activity activity, GameSettings settings) {
        activity.startActivity(new Intent(activity, ComposeBoardActivityV2.class).putExtra("solve", true));
    }
}
