package com.velmenix.pulse;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Event published when an error occurs during the ad display lifecycle.
 */
public class AdErrorEvent {
    /**
     * Ad error type enum
     */
    static public enum ErrorCode {
        /**
         * No ads in the ad response.
         */
        NO_AD_RESPONSE,
        /**
         * Client-supplied argument is invalid
         */
        INVALID_ARGUMENT,
        /**
         * Ad response is invalid.
         */
        INVALID_RESPONSE,
        /**
         * General error.
         */
        GENERAL_ERROR,
        /**
         * Request failed.
         */
        REQUEST_FAILED,
        /**
         * Request timed out.
         */
        REQUEST_TIMEOUT,
        /**
         * Request was canceled.
         */
        REQUEST_CANCELED,
        /**
         * There is a warning while processing ads
         */
        WARNING,
        /**
         * Operation is not allowed on the object in its current state
         */
        ILLEGAL_OPERATION;
    }

    /**
     * Source of the error.
     */
    static public enum ErrorSource {
        /**
         * Ad.
         */
        AD,
        /**
         * Session.
         */
        SESSION,
        /**
         * Tracker.
         */
        TRACKER,
        /**
         * OMID
         */
        OMID;
    }

    /**
     * URLs attached to the Ad Error event.
     */
    public List<URL> urls = new ArrayList<>();

    /**
     * Source of the error.
     */
    public final ErrorSource source;

    /**
     * Error code for the error
     */
    public final ErrorCode errorCode;

    /**
     * The cause of error
     */
    public final PulseError cause;

    /**
     * Construct AdErrorEvent.
     * @param source Source of the error.
     * @param errorCode Error code for the error
     * @param cause The cause of error
     */
    public AdErrorEvent(ErrorSource source, ErrorCode errorCode, PulseError cause) {
        // This constructor keeps the default empty URL list, so urls is never null here.
        this.source = source;
        this.errorCode = errorCode;
        this.cause = cause;
    }

    /**
     * Construct AdErrorEvent.
     * @param source Source of the error.
     * @param errorCode Error code for the error
     * @param cause The cause of error
     * @param eventUrls URLs attached to the Ad Error event.
     */
    public AdErrorEvent(ErrorSource source, ErrorCode errorCode, PulseError cause, List<URL> eventUrls) {
        this.source = source;
        this.errorCode = errorCode;
        this.cause = cause;
        // Copies the list so that later changes by the caller do not reach the event. A null list
        // leaves urls null, which toString accepts.
        this.urls = eventUrls != null ? new ArrayList<>(eventUrls) : eventUrls;
    }

    /**
     * Gets the cause of error.
     * @return The cause of error.
     */
    public PulseError getCause() {return cause; }

    @Override
    public String toString() {
        // URLs are printed only when present and non-empty. cause must be non-null, or this
        // throws.
        return (null != urls) && (urls.size() > 0) ?
                String.format("[%s/%s] %s %s", source.name(), errorCode.name(), cause.toString(), urls.toString()) :
                String.format("[%s/%s] %s", source.name(), errorCode.name(), cause.toString());
    }
}
