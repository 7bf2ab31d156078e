/*
 * Mutable timer state: a start time, accumulated elapsed milliseconds and a running flag.
 */
package ad.tracking;

public final class TimingWindow {
    public long elapsedMillis;
    public boolean running;
    public long startMillis;
}
