/*
 * Reads wall-clock milliseconds since the Unix epoch, which can jump when the device time is
 * changed.
 */
package clock;

public class WallClock implements Clock {

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
