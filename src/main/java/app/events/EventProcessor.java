package app.events;

/**
 * The EventDeserializer that ServiceContainer creates.
 */
public class EventProcessor implements EventDeserializer {
}
