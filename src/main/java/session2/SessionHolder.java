package session2;

import java.io.Closeable;
import session.Session;

/**
 * Closeable holder of one Session, kept per thread by SessionManager as its fallback.
 */
interface SessionHolder extends Closeable {
    Session getHeldSession();
}
