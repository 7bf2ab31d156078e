// Stands in for Realm Java's io.realm.RealmSchema (no JVM build of Realm is served): the classes of
// a Realm as seen by a DynamicRealm, kept in the in-memory RealmStore.
package io.realm;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads and changes the class schemas of a shared RealmStore, locking on the store for each call.
 */
public class RealmSchema {

    private final DynamicRealm realm;

    RealmSchema(DynamicRealm realm) {
        this.realm = realm;
    }

    public RealmObjectSchema get(String className) {
        synchronized (realm.store) {
            return realm.store.schemas.get(className);
        }
    }

    public Set<RealmObjectSchema> getAll() {
        synchronized (realm.store) {
            return new LinkedHashSet<>(realm.store.schemas.values());
        }
    }

    public boolean contains(String className) {
        return get(className) != null;
    }

    public RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("Null or empty class names are not allowed");
        }
        synchronized (realm.store) {
            if (realm.store.schemas.containsKey(className)) {
                throw new IllegalArgumentException("Class already exists: " + className);
            }
            RealmObjectSchema objectSchema = new RealmObjectSchema(realm, className);
            realm.store.schemas.put(className, objectSchema);
            return objectSchema;
        }
    }

    public void remove(String className) {
        synchronized (realm.store) {
            if (realm.store.schemas.remove(className) == null) {
                throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
            }
            realm.store.dynamicTables.remove(className);
        }
    }

    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        synchronized (realm.store) {
            RealmObjectSchema objectSchema = realm.store.schemas.remove(oldClassName);
            if (objectSchema == null) {
                throw new IllegalArgumentException("Cannot rename class because it is not in this Realm: " + oldClassName);
            }
            objectSchema.setClassName(newClassName);
            // The new name is not checked, so a class already under that name is replaced, whereas
            // Realm throws IllegalArgumentException when the new class already exists.
            realm.store.schemas.put(newClassName, objectSchema);
            List<DynamicRealmObject> table = realm.store.dynamicTables.remove(oldClassName);
            if (table != null) {
                realm.store.dynamicTables.put(newClassName, table);
            }
            return objectSchema;
        }
    }
}
