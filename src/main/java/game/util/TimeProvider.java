/*
 * Each call to current returns a new object whose date is the time of that call.
 */
package game.util;

import java.util.Date;

public class TimeProvider {
    public final Date date = new Date();

    public static TimeProvider current() {
        return new TimeProvider();
    }
}
