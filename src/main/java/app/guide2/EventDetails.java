package app.guide2;

import app.content.Channel;
import app.content.EpgEvent;

/**
 * channel comes straight from the loadEventDetails arguments and may be null; event is the resolved
 * event.
 */
public class EventDetails {
    public Channel channel;
    public EpgEvent event;
}
