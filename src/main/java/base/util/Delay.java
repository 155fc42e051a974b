package base.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs the callback on the main thread after ms milliseconds, passing the activity as sender.
 */
public class Delay {
    public static void run(Activity activity, long ms, Callback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.call(activity), ms);
    }
}
