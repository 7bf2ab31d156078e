package session;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * A saved snapshot of logged events per access token, which SessionRegistry loads back.
 */
class PersistedEvents implements Serializable {

    private final HashMap<AccessTokenKey, List<LoggedEvent>> events = new HashMap<>();

    Set<AccessTokenKey> getKeys() {
        return events.keySet();
    }

    List<LoggedEvent> getEvents(AccessTokenKey key) {
        return events.get(key);
    }
}
