/*
 * A checked IOException subtype that can only be built by wrapping a cause.
 */
package com.seltetor.now.android.presentation.player.concurrency;

import java.io.IOException;

public class ConcurrencyException extends IOException {
    public ConcurrencyException(Throwable people_playing_concurrently) {
        super(people_playing_concurrently);
    }
}
