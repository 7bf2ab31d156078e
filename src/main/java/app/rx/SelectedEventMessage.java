package app.rx;

import app.content.EpgEvent;

/**
 * Published on the shared event subject when an EPG event is picked, so the detail screen that
 * opens next can take it up.
 */
public class SelectedEventMessage {

    private final EpgEvent event;

    public SelectedEventMessage(EpgEvent event) {
        this.event = event;
    }

    public EpgEvent getEvent() {
        return event;
    }
}
