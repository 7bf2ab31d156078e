package metrics;

/**
 * Listener interface for log events.
 * Implementations receive callbacks when log messages are received.
 */
public interface LogListener {
    /**
     * Called when a log message is received.
     *
     * @param message The log message
     * @param isError Whether this is an error message
     */
    void onLogEvent(String message, boolean isError);
}
