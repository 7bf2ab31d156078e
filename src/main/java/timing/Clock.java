/*
 * currentTimeMillis follows wall-clock changes; nanoTime suits only measuring elapsed intervals.
 */
package timing;

/**
 * Wall-clock and monotonic time sources.
 */
public final class Clock {

    private Clock() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long nanoTime() {
        return System.nanoTime();
    }
}
