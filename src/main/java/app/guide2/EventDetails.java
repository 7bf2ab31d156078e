package app.guide2;

import app.content.Channel;
import app.content.EpgEvent;

/**
 * Both fields come straight from the loadEventDetails arguments and may be null.
 */
public class EventDetails {
    public Channel channel;
    public EpgEvent event;
}
