package logevents;

/**
 * An event that app.logging2.Logger.logEvent records with its message.
 */
public class LogEvent {
}
