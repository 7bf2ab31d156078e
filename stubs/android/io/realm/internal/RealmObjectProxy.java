// Stands in for Realm Java's io.realm.internal.RealmObjectProxy (no JVM build of Realm is served).
// The in-memory stand-in keeps the model objects themselves, so no object is ever a proxy.
package io.realm.internal;

import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {
    void realm$injectObjectContext();
}
