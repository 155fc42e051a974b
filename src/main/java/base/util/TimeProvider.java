/*
 * Singleton clock whose now returns wall-clock milliseconds since the epoch.
 */
package base.util;

public class TimeProvider {
    private static final TimeProvider instance = new TimeProvider();

    public static TimeProvider getInstance() {
        return instance;
    }

    public long now() {
        return System.currentTimeMillis();
    }
}
