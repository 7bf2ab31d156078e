// Stands in for Realm Java's io.realm.RealmChangeListener (no JVM build of Realm is served).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
