// Stands in for Realm Java's io.realm.FieldAttribute (no JVM build of Realm is served).
package io.realm;

public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
