package app.device;

/**
 * Context a log entry is generated in.
 */
public final class Ad {
}
