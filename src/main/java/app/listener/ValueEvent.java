package app.listener;

/**
 * An update delivered to a ValueListener.
 */
public class ValueEvent {
}
