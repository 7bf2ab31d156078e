package metrics;

/**
 * Identifies the origin of log entries.
 */
public enum LogSource {
    /** Network event */
    NETWORK,
    /** Source event */
    SOURCE,
    /** Console output */
    CONSOLE,
    /** Logger output */
    LOGGER,
    /** Agent event */
    AGENT,
    /** WebView event */
    WEBVIEW
}
