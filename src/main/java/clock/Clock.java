/*
 * Abstraction over a current-time reading as a long, implemented here by a wall clock and an
 * elapsed-realtime clock.
 */
package clock;

public interface Clock {

    long now();
}
