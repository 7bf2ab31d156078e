/*
 * Event bus event holding a single enabled flag set when created.
 */
package app.rx;

import app.events.EventBus;

public class PeekFlag implements EventBus.Event {
    private boolean enabled;

    public PeekFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
