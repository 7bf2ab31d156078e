package sampling;

import tracing.Span;

/**
 * Receives spans one at a time; implementations decide what happens to each.
 */
public interface SampleConsumer {

    /**
     * Accept a span.
     */
    void accept(Span span);

}
