/*
 * An unchecked exception created with neither a message nor a cause.
 */
package com.seltetor.now.android.presentation.player.concurrency;

public class ConcurrencyTooManyStreamsException extends RuntimeException {
    public ConcurrencyTooManyStreamsException() {
        super();
    }
}
