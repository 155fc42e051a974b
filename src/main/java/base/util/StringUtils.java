/*
 * Tests for null or zero-length strings; whitespace counts as content.
 */
package base.util;

public class StringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
