package logevents;

/**
 * An event that Logger2.logEvent records with its message.
 */
public class LogEvent {
}
