package com.velmenix.pulse;

import reporting.ErrorCategory;
import ad.tracking.PlaybackFailure;

/**
 * Maps reported playback failures to error categories
 */
public class ErrorReporter {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static ErrorReporter instance = null;
    public static ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    /**
     * Maps a playback failure to its error category
     * @param errorCode The playback failure
     */
    public void reportFailure(PlaybackFailure errorCode) {
        // every failure maps to the generic category
        ErrorCategory error;
        if(errorCode == PlaybackFailure.REQUEST_FAILED) {
            error = ErrorCategory.GENERIC;
        } else {
            error = ErrorCategory.GENERIC;
        }
    }

    /**
     * Holds no state, so there is nothing to clear.
     */
    public void reset(){
        // nothing to reset
    }
}
