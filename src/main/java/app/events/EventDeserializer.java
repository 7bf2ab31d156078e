package app.events;

/**
 * What ServiceContainer.createEventDeserializer hands out; no caller uses a member of it yet.
 */
public interface EventDeserializer {
}
