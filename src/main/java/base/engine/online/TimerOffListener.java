/*
 * Dialog click handler that turns off the game clocks on both ends: it sends "timeroff" to the
 * opponent and applies the same message locally through receive.
 */
package base.engine.online;

import android.content.DialogInterface;

public class TimerOffListener implements DialogInterface.OnClickListener {
    private final Controller controller;

    public TimerOffListener(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.send("timeroff");
        controller.receive("timeroff");
    }
}
