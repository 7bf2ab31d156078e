/*
 * Returns the longer of two durations, or the first when they are equal.
 */
package app.base;

import org.threeten.bp.Duration;

public class MathUtils {

    public static Duration max(Duration x, Duration y) {
        return x.compareTo(y) < 0 ? y : x;
    }
}
