/*
 * Pausable countdown measured with SystemClock.uptimeMillis. set loads a total, and start and stop
 * bracket running spans that add into used. getRemaining subtracts used and any running span from
 * the total, never going below zero.
 */
package game.util;

import android.os.SystemClock;

public class CountdownTimer {
    public static class Time {
        public final long millis;

        Time(long millis) {
            this.millis = millis;
        }
    }

    private long total, used, since = -1;

    public void set(long millis) {
        total = millis;
        used = 0;
        since = -1;
    }

    public void start() {
        if (since < 0) {
            since = SystemClock.uptimeMillis();
        }
    }

    public void stop() {
        if (since >= 0) {
            used += SystemClock.uptimeMillis() - since;
            since = -1;
        }
    }

    public Time getRemaining() {
        return new Time(Math.max(0, total - used - (since < 0 ? 0 : SystemClock.uptimeMillis() - since)));
    }

    public boolean isFinished() {
        // A total of zero never counts as finished.
        return total > 0 && getRemaining().millis == 0;
    }
}
