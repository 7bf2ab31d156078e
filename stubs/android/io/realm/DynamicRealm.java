// Stands in for Realm Java's io.realm.DynamicRealm (no JVM build of Realm is served): the
// string-keyed view of a Realm that migrations work on, over the in-memory RealmStore.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class DynamicRealm extends BaseRealm {

    private final RealmSchema schema;

    DynamicRealm(RealmStore store, RealmConfiguration configuration) {
        super(store, configuration);
        this.schema = new RealmSchema(this);
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(RealmStore.open(configuration), configuration);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        checkIfValid();
        if (!schema.contains(className)) {
            throw new IllegalArgumentException("Class does not exist in the Realm and cannot be queried: " + className);
        }
        return new RealmQuery<>(this, className);
    }

    /**
     * Neither this method, the primary-key overload nor delete checks for an open write
     * transaction in this stub, unlike Realm, which throws IllegalStateException outside one.
     */
    public DynamicRealmObject createObject(String className) {
        RealmObjectSchema objectSchema = requireSchema(className);
        if (objectSchema.getPrimaryKey() != null) {
            throw new IllegalArgumentException("'" + className + "' has a primary key, use 'createObject(String, Object)' instead.");
        }
        return insert(objectSchema, new DynamicRealmObject(this, objectSchema));
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        RealmObjectSchema objectSchema = requireSchema(className);
        String primaryKey = objectSchema.getPrimaryKey();
        if (primaryKey == null) {
            throw new IllegalStateException("'" + className + "' does not have a primary key defined");
        }
        for (DynamicRealmObject existing : table(className)) {
            if (RealmStore.equal(existing.get(primaryKey), primaryKeyValue)) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue + " .");
            }
        }
        DynamicRealmObject object = new DynamicRealmObject(this, objectSchema);
        object.set(primaryKey, primaryKeyValue);
        return insert(objectSchema, object);
    }

    public void delete(String className) {
        table(className).clear();
    }

    private DynamicRealmObject insert(RealmObjectSchema objectSchema, DynamicRealmObject object) {
        table(objectSchema.getClassName()).add(object);
        return object;
    }

    private RealmObjectSchema requireSchema(String className) {
        RealmObjectSchema objectSchema = schema.get(className);
        if (objectSchema == null) {
            throw new IllegalArgumentException("Class not found: " + className);
        }
        return objectSchema;
    }

    List<DynamicRealmObject> table(String className) {
        synchronized (store) {
            List<DynamicRealmObject> table = store.dynamicTables.get(className);
            if (table == null) {
                table = new ArrayList<>();
                store.dynamicTables.put(className, table);
            }
            return table;
        }
    }
}
