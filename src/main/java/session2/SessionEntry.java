package session2;

import session.SessionSource;

/**
 * Deprecated SessionSource that also reports whether it is active; SessionManager returns the
 * first active entry's session.
 */
@Deprecated
public interface SessionEntry extends SessionSource {
    boolean isActive();
}
