/*
 * Reads milliseconds since boot from SystemClock, which keeps counting in deep sleep and is
 * unaffected by changes to the wall clock.
 */
package clock;

import android.os.SystemClock;

public class ElapsedRealtimeClock implements Clock {

    @Override
    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
