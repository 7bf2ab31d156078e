package logs;

/**
 * A generated log entry, ready to be written.
 */
public final class LogEntry {
}
