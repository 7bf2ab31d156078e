// Stands in for Realm Java's io.realm.RealmModel (no JVM build of Realm is served).
package io.realm;

public interface RealmModel {
}
