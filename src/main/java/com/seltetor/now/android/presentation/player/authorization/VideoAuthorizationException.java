/*
 * An unchecked exception built either around a cause or around a message string.
 */
package com.seltetor.now.android.presentation.player.authorization;

public class VideoAuthorizationException extends RuntimeException {
    public VideoAuthorizationException(Throwable people_playing_concurrently) {
        super(people_playing_concurrently);
    }

    public VideoAuthorizationException(String message) {
        super(message);
    }
}
