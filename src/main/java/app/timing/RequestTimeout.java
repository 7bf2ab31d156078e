/*
 * Named request timeouts in milliseconds: five, fifteen and sixty seconds.
 */
package app.timing;

public enum RequestTimeout {
    SMALL(5_000L),
    MEDIUM(15_000L),
    LARGE(60_000L);

    private final long millis;

    RequestTimeout(long millis) {
        this.millis = millis;
    }

    public final long getMillis() {
        return millis;
    }
}
