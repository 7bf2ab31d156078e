// Stands in for Realm Java's io.realm.DynamicRealmObject (no JVM build of Realm is served): an
// object of a dynamic (schema) class, its values keyed by field name.
package io.realm;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicRealmObject extends RealmObject {

    private final DynamicRealm realm;
    private final RealmObjectSchema objectSchema;
    private final Map<String, Object> values = new LinkedHashMap<>();

    DynamicRealmObject(DynamicRealm realm, RealmObjectSchema objectSchema) {
        this.realm = realm;
        this.objectSchema = objectSchema;
        for (String fieldName : objectSchema.getFieldNames()) {
            values.put(fieldName, objectSchema.defaultValue(fieldName));
        }
    }

    public String getType() {
        return objectSchema.getClassName();
    }

    public String[] getFieldNames() {
        return values.keySet().toArray(new String[0]);
    }

    public boolean hasField(String fieldName) {
        return values.containsKey(fieldName);
    }

    private void checkField(String fieldName) {
        if (!values.containsKey(fieldName)) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        checkField(fieldName);
        return (E) values.get(fieldName);
    }

    public String getString(String fieldName) {
        return get(fieldName);
    }

    public int getInt(String fieldName) {
        Number value = get(fieldName);
        return value == null ? 0 : value.intValue();
    }

    public long getLong(String fieldName) {
        Number value = get(fieldName);
        return value == null ? 0 : value.longValue();
    }

    public boolean getBoolean(String fieldName) {
        Boolean value = get(fieldName);
        return value != null && value;
    }

    public float getFloat(String fieldName) {
        Number value = get(fieldName);
        return value == null ? 0 : value.floatValue();
    }

    public double getDouble(String fieldName) {
        Number value = get(fieldName);
        return value == null ? 0 : value.doubleValue();
    }

    public Date getDate(String fieldName) {
        return get(fieldName);
    }

    public byte[] getBlob(String fieldName) {
        return get(fieldName);
    }

    public boolean isNull(String fieldName) {
        return get(fieldName) == null;
    }

    public DynamicRealmObject getObject(String fieldName) {
        return get(fieldName);
    }

    @SuppressWarnings("unchecked")
    public RealmList<DynamicRealmObject> getList(String fieldName) {
        checkField(fieldName);
        Object value = values.get(fieldName);
        if (value == null) {
            value = new RealmList<DynamicRealmObject>();
            values.put(fieldName, value);
        }
        return (RealmList<DynamicRealmObject>) value;
    }

    /**
     * This stub stores the value as given, with no type check and no guard on the primary key
     * field, unlike Realm, which throws when a primary key is changed after the object is created.
     */
    public void set(String fieldName, Object value) {
        checkField(fieldName);
        values.put(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        set(fieldName, value);
    }

    public void setLong(String fieldName, long value) {
        set(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        set(fieldName, value);
    }

    public void setNull(String fieldName) {
        set(fieldName, null);
    }

    public void setObject(String fieldName, DynamicRealmObject value) {
        set(fieldName, value);
    }

    public void setList(String fieldName, RealmList<DynamicRealmObject> list) {
        set(fieldName, list);
    }

    void putValue(String fieldName, Object value) {
        values.put(fieldName, value);
    }

    Object removeValue(String fieldName) {
        return values.remove(fieldName);
    }

    /**
     * Removes this object from its class; links to it from other objects are cleared as in Realm.
     */
    void deleteFromRealmDynamic() {
        // In this stub only the object leaves its class table, and fields of other objects that
        // point to it keep the reference, unlike Realm, which sets such links to null.
        realm.table(objectSchema.getClassName()).remove(this);
    }

    @Override
    public String toString() {
        return objectSchema.getClassName() + values;
    }
}
