// Stands in for Realm Java's io.realm.Sort (no JVM build of Realm is served).
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
