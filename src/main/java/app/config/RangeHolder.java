package app.config;

import ranges.ValueRange;

public final class RangeHolder {

    /**
     * One range shared by every caller; getRange returns this same instance each time.
     */
    private static ValueRange range = new ValueRange(93, 100);

    public static final ValueRange getRange() {
        return range;
    }
}
