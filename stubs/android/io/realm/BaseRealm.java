// Stands in for Realm Java's io.realm.BaseRealm (no JVM build of Realm is served): what Realm and
// DynamicRealm share, over the in-memory RealmStore.
package io.realm;

import java.io.Closeable;

public abstract class BaseRealm implements Closeable {

    final RealmStore store;
    final RealmConfiguration configuration;
    private boolean closed;
    private boolean inTransaction;

    BaseRealm(RealmStore store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
        synchronized (RealmStore.class) {
            store.openInstances++;
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public long getVersion() {
        return store.schemaVersion;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writes.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        store.writes.unlock();
        store.notifyListeners();
    }

    public void cancelTransaction() {
        if (inTransaction) {
            store.writes.unlock();
        }
        inTransaction = false;
    }

    /**
     * Only checks that the instance is open, unlike Realm, where refresh moves the instance to the
     * latest data.
     */
    public void refresh() {
        checkIfValid();
    }

    public boolean isEmpty() {
        checkIfValid();
        synchronized (store) {
            for (java.util.List<Object> table : store.tables.values()) {
                if (!table.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks only the closed flag, while Realm also throws when the instance is used off the
     * thread that opened it.
     */
    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkIfInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            synchronized (RealmStore.class) {
                store.openInstances--;
            }
        }
    }
}
