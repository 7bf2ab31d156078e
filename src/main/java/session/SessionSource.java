package session;

/**
 * Gives the session active for the caller, or null when there is none.
 */
public interface SessionSource {
    Session getSession();
}
