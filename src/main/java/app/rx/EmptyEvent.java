/*
 * Event bus event with no payload; only its type matters.
 */
package app.rx;

import app.events.EventBus;

public class EmptyEvent implements EventBus.Event {
}
