package app.logging2;

/**
 * Data that Logger.logWithData records with a message.
 */
public class LogData {
}
