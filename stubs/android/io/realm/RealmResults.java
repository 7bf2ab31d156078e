// Stands in for Realm Java's io.realm.RealmResults (no JVM build of Realm is served): live results
// of a query over the in-memory store; each read sees the current data, and change listeners are
// told after every committed write transaction, on the looper of the thread that made the results.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Re-runs the query on every read, so the results stay live.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final BaseRealm realm;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private final Looper looper = Looper.myLooper();

    RealmResults(BaseRealm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.evaluate().get(location);
    }

    @Override
    public int size() {
        return query.evaluate().size();
    }

    /**
     * Iterates a snapshot, so deleting the visited objects does not skip any, as in Realm.
     */
    @Override
    public Iterator<E> iterator() {
        return query.evaluate().iterator();
    }

    public E first() {
        List<E> snapshot = query.evaluate();
        if (snapshot.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return snapshot.get(0);
    }

    public E first(E defaultValue) {
        List<E> snapshot = query.evaluate();
        return snapshot.isEmpty() ? defaultValue : snapshot.get(0);
    }

    public E last(E defaultValue) {
        List<E> snapshot = query.evaluate();
        return snapshot.isEmpty() ? defaultValue : snapshot.get(snapshot.size() - 1);
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean isLoaded() {
        // Always true here, whereas Realm's asynchronous results report false until they are
        // loaded.
        return true;
    }

    public boolean isManaged() {
        return true;
    }

    public RealmQuery<E> where() {
        // Returns this object's own query, whereas Realm's where() builds a new query over the
        // results.
        return query;
    }

    public boolean deleteAllFromRealm() {
        realm.checkIfInTransaction();
        List<E> snapshot = query.evaluate();
        for (E object : snapshot) {
            if (object instanceof RealmObject) {
                ((RealmObject) object).deleteFromRealm();
            } else if (object instanceof DynamicRealmObject) {
                ((DynamicRealmObject) object).deleteFromRealm();
            }
        }
        return !snapshot.isEmpty();
    }

    /**
     * Realm throws IllegalStateException on a thread without a Looper; this stub accepts the
     * listener, and notifyListeners then calls it inline on whichever thread notifies.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.checkIfValid();
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    boolean hasListeners() {
        return !listeners.isEmpty();
    }

    void notifyListeners() {
        if (looper != null && looper != Looper.myLooper()) {
            new Handler(looper).post(this::notifyListeners);
            return;
        }
        if (realm.isClosed()) {
            return;
        }
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }
}
