// Stands in for Realm Java's io.realm.Case (no JVM build of Realm is served).
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
