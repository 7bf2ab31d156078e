package app.timing.data;

/**
 * Timing measurements that app.logging2.Logger.logTiming records.
 */
public final class TimingEvents {

    private TimingEvents() {
    }

    /**
     * One timing sample.
     */
    public static final class Sample {
    }
}
