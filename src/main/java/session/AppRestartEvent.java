package session;

/**
 * Posted on the EventBus; carries no data.
 */
public class AppRestartEvent {
}
