package app.timing.data;

/**
 * Timing measurements that Logger2.logTiming records.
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
