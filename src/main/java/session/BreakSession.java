package session;

/**
 * The ad break session an error happened in.
 */
public interface BreakSession {
}
