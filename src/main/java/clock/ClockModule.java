/*
 * Static providers that build a new wall clock or a new elapsed-realtime clock on each call.
 */
package clock;

public abstract class ClockModule {

    static Clock wallClock() {
        return new WallClock();
    }

    static Clock elapsedClock() {
        return new ElapsedRealtimeClock();
    }
}
