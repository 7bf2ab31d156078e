/*
 * Holds one shared static integer range, 93 to 100 inclusive, which getRange returns.
 */
package app.config;

import kotlin.ranges.IntRange;

public final class RangeHolder {

    private static IntRange range = new IntRange(93, 100);

    public static final IntRange getRange() {
        return range;
    }
}
