/*
 * Event bus event without fields; receivers react to its type alone.
 */
package app.rx;

import app.events.EventBus;

public class IdleCallback implements EventBus.Event {
}
