package app.repository;

import java.util.UUID;

import app.playback3.LocalStore;

/**
 * Holds the id of the current UI session: made on first load, and dropped by clear so that the
 * next load starts a new session.
 */
public class LocalStoreImpl implements LocalStore {

    private String sessionId;

    @Override
    public synchronized String load() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    @Override
    public synchronized void clear() {
        sessionId = null;
    }
}
