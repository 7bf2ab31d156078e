package session;

/**
 * A unit of work that is active on a thread.
 */
public interface Session {
}
