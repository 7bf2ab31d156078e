/*
 * Named refresh rates in milliseconds; NEVER carries zero.
 */
package app.timing;

public enum RefreshRate {
    FREQUENT(100L),
    AVERAGE(500L),
    RARE(1_000L),
    NEVER(0L);

    private final long millis;

    RefreshRate(long millis) {
        this.millis = millis;
    }

    public final long getMillis() {
        return millis;
    }
}
