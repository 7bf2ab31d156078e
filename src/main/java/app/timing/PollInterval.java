/*
 * Named polling intervals in milliseconds: one, five and ten seconds.
 */
package app.timing;

public enum PollInterval {
    FREQUENT(1_000L),
    AVERAGE(5_000L),
    RARE(10_000L);

    private final long millis;

    PollInterval(long millis) {
        this.millis = millis;
    }

    public final long getMillis() {
        return millis;
    }
}
