/*
 * Supplies the current Session. getSession scans pendingSessions in order, holding that deque's
 * lock, and returns the first active entry's session; when no entry is active, it uses the holder
 * stored for the calling thread. Listeners live in a copy-on-write list, so one can be added while
 * others are being iterated.
 */
package session2;

import config.SessionConfig;
import listener.DownloadListener;
import session.Session;
import session.SessionSource;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager implements SessionSource {

    /**
     * Static, so every SessionManager on one thread shares the same holder; with none set,
     * getSession returns null.
     */
    static final ThreadLocal<SessionHolder> currentSession = new ThreadLocal<>();

    final Deque<SessionEntry> pendingSessions = new LinkedList<>();

    final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    private final int capacity;
    private final SessionConfig sessionConfig;

    public SessionManager(int capacity, SessionConfig sessionConfig) {
        this.capacity = capacity;
        this.sessionConfig = sessionConfig;
    }

    @Override
    public Session getSession() {
        // LinkedList is not thread-safe, so any code that changes pendingSessions has to lock this
        // same deque.
        synchronized (pendingSessions) {
            for (SessionEntry entry : pendingSessions) {
                if (entry.isActive()) {
                    return entry.getSession();
                }
            }
        }

        final SessionHolder holder = currentSession.get();
        return holder == null ? null : holder.getHeldSession();
    }

    public void addListener(DownloadListener downloadListener) {
        listeners.add(downloadListener);
    }
}
