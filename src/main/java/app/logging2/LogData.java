package app.logging2;

/**
 * Data that Logger2.logWithData records with a message.
 */
public class LogData {
}
