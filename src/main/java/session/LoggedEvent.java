package session;

import java.io.Serializable;

/**
 * One logged event as SessionRegistry keeps it per access token.
 */
class LoggedEvent implements Serializable {
}
