// Part of the in-memory stand-in for Realm Java (no JVM build of Realm is served): the data of one
// Realm file, kept in memory for the life of the process. Typed objects live in per-class tables;
// the dynamic (schema) view used by migrations keeps its own objects.
package io.realm;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps one store per Realm path in a static registry: open reconciles schema versions, insert and
 * copy walk model fields through cached reflection, and notifyListeners forwards to weakly held
 * RealmResults that have listeners.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    final String path;
    long schemaVersion;
    final Map<Class<?>, List<Object>> tables = new HashMap<>();
    final Map<String, RealmObjectSchema> schemas = new LinkedHashMap<>();
    final Map<String, List<DynamicRealmObject>> dynamicTables = new HashMap<>();
    private final List<WeakReference<RealmResults<?>>> liveResults = new ArrayList<>();
    int openInstances;
    /**
     * Held through a write transaction, one at a time as in Realm, and through a copy out of the
     * store, so that a copy never sees a transaction's change half made.
     */
    final ReentrantLock writes = new ReentrantLock();

    private RealmStore(String path, long schemaVersion) {
        this.path = path;
        this.schemaVersion = schemaVersion;
    }

    /**
     * Returns the store of the configuration's path, creating it at the configured schema version.
     * An existing store at an older version is migrated (or emptied when the configuration allows).
     */
    static synchronized RealmStore open(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.getPath());
        if (store == null) {
            store = new RealmStore(configuration.getPath(), configuration.getSchemaVersion());
            STORES.put(configuration.getPath(), store);
        } else if (store.schemaVersion < configuration.getSchemaVersion()) {
            if (configuration.getMigration() != null) {
                DynamicRealm dynamicRealm = new DynamicRealm(store, configuration);
                configuration.getMigration().migrate(dynamicRealm, store.schemaVersion, configuration.getSchemaVersion());
                dynamicRealm.close();
            } else if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                // Clears the objects but keeps the schemas and the store itself, whereas Realm
                // deletes the whole file, schema included.
                store.tables.clear();
                store.dynamicTables.clear();
            } else {
                throw new io.realm.exceptions.RealmMigrationNeededException(configuration.getPath(),
                        "Migration is required due to schema version change from " + store.schemaVersion
                                + " to " + configuration.getSchemaVersion());
            }
            store.schemaVersion = configuration.getSchemaVersion();
        } else if (store.schemaVersion > configuration.getSchemaVersion()) {
            throw new IllegalArgumentException("Provided schema version " + configuration.getSchemaVersion()
                    + " is less than last set version " + store.schemaVersion + ".");
        }
        return store;
    }

    static synchronized boolean delete(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.getPath());
        if (store != null && store.openInstances > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + configuration.getPath());
        }
        return STORES.remove(configuration.getPath()) != null;
    }

    // ---- typed tables ----

    synchronized List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    /**
     * Stores the object (and the objects it links to) and returns it, now managed by this store. An
     * object with the primary key of a stored one replaces it.
     */
    synchronized <E> E insert(E object, boolean update) {
        return insert(object, update, new IdentityHashMap<>());
    }

    private <E> E insert(E object, boolean update, IdentityHashMap<Object, Boolean> seen) {
        if (seen.put(object, Boolean.TRUE) != null) {
            return object;
        }
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            if (value instanceof RealmModel) {
                // Linked objects are stored with update set to true, so a linked object whose key
                // is already stored replaces the stored one even when update is false; Realm's
                // copyToRealm rejects such a duplicate.
                insert(value, true, seen);
            } else if (value instanceof RealmList) {
                RealmList<?> list = (RealmList<?>) value;
                list.store = this;
                for (Object item : list) {
                    if (item instanceof RealmModel) {
                        insert(item, true, seen);
                    }
                }
            }
        }
        List<Object> table = table(object.getClass());
        Field primaryKey = primaryKey(object.getClass());
        int existing = -1;
        if (primaryKey != null) {
            Object key = read(primaryKey, object);
            for (int i = 0; i < table.size(); i++) {
                Object stored = table.get(i);
                if (stored == object || equal(read(primaryKey, stored), key)) {
                    existing = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    existing = i;
                    break;
                }
            }
        }
        if (existing >= 0) {
            if (!update && table.get(existing) != object) {
                throw new IllegalArgumentException("Primary key value already exists: " + read(primaryKey, object));
            }
            table.set(existing, object);
        } else {
            table.add(object);
        }
        if (object instanceof RealmObject) {
            ((RealmObject) object).store = this;
        }
        return object;
    }

    synchronized boolean remove(Object object) {
        List<Object> table = tables.get(object.getClass());
        if (table == null) {
            return false;
        }
        for (Iterator<Object> it = table.iterator(); it.hasNext(); ) {
            if (it.next() == object) {
                it.remove();
                if (object instanceof RealmObject) {
                    ((RealmObject) object).store = null;
                }
                return true;
            }
        }
        return false;
    }

    synchronized boolean contains(Object object) {
        List<Object> table = tables.get(object.getClass());
        if (table != null) {
            for (Object stored : table) {
                if (stored == object) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- change listeners ----

    synchronized void track(RealmResults<?> results) {
        liveResults.add(new WeakReference<RealmResults<?>>(results));
    }

    void notifyListeners() {
        List<RealmResults<?>> toNotify = new ArrayList<>();
        synchronized (this) {
            for (Iterator<WeakReference<RealmResults<?>>> it = liveResults.iterator(); it.hasNext(); ) {
                RealmResults<?> results = it.next().get();
                if (results == null) {
                    it.remove();
                } else if (results.hasListeners()) {
                    toNotify.add(results);
                }
            }
        }
        for (RealmResults<?> results : toNotify) {
            results.notifyListeners();
        }
    }

    // ---- reflection over model classes ----

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(io.realm.annotations.Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static String storedName(Field field) {
        io.realm.annotations.RealmField realmField = field.getAnnotation(io.realm.annotations.RealmField.class);
        if (realmField != null) {
            if (!realmField.value().isEmpty()) {
                return realmField.value();
            }
            if (!realmField.name().isEmpty()) {
                return realmField.name();
            }
        }
        return field.getName();
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (storedName(field).equals(name)) {
                return field;
            }
        }
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads a field path such as "videoMetadata.id" from a typed or a dynamic object; a null link
     * on the way gives null.
     */
    static Object readPath(Object object, String path) {
        Object current = object;
        for (String name : path.split("\\.")) {
            if (current == null) {
                return null;
            }
            if (current instanceof DynamicRealmObject) {
                current = ((DynamicRealmObject) current).get(name);
            } else {
                current = read(field(current.getClass(), name), current);
            }
        }
        return current;
    }

    static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number && !(a instanceof Float || a instanceof Double)) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Returns an unmanaged deep copy: linked objects and lists are copied too.
     */
    @SuppressWarnings("unchecked")
    static <E> E copy(E object, IdentityHashMap<Object, Object> copies) {
        if (object == null) {
            return null;
        }
        Object done = copies.get(object);
        if (done != null) {
            return (E) done;
        }
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            copies.put(object, copy);
            for (Field field : fields(object.getClass())) {
                Object value = read(field, object);
                if (value instanceof RealmModel) {
                    value = copy(value, copies);
                } else if (value instanceof RealmList) {
                    RealmList<Object> list = new RealmList<>();
                    for (Object item : (RealmList<?>) value) {
                        list.add(item instanceof RealmModel ? copy(item, copies) : item);
                    }
                    value = list;
                }
                field.set(copy, value);
            }
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + object.getClass().getName(), e);
        }
    }
}
