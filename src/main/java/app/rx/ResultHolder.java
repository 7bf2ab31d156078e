/*
 * Immutable event whose only state is the bookmark given at construction; getResult returns that
 * same reference.
 */
package app.rx;

import app.content.BookMark;
import app.events.EventBus;

/** Event carrying a {@link BookMark} result. */
public class ResultHolder implements EventBus.Event {
    private final BookMark result;

    public ResultHolder(BookMark result) {
        this.result = result;
    }

    public BookMark getResult() {
        return result;
    }
}
