package reporting;

/**
 * Category of an ad playback failure.
 */
public enum ErrorCategory {
    GENERIC
}
