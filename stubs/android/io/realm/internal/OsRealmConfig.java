// Stands in for Realm Java's io.realm.internal.OsRealmConfig (no JVM build of Realm is served).
package io.realm.internal;

public class OsRealmConfig {
    public enum Durability {
        FULL,
        MEM_ONLY
    }
}
