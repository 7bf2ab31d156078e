package app.events;

/**
 * Posted on the EventBus; carries no data.
 */
public class ContentRefreshEvent {
}
