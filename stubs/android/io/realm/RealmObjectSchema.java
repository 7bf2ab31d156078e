// Stands in for Realm Java's io.realm.RealmObjectSchema (no JVM build of Realm is served): one
// class of a dynamic Realm; field changes apply to the objects already stored.
package io.realm;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private static final class FieldInfo {
        Class<?> type;
        RealmObjectSchema linked;
        boolean list;
        boolean required;
        boolean indexed;
    }

    private final DynamicRealm realm;
    private String className;
    private final Map<String, FieldInfo> fields = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(DynamicRealm realm, String className) {
        this.realm = realm;
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    void setClassName(String className) {
        this.className = className;
    }

    public Set<String> getFieldNames() {
        return fields.keySet();
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public boolean hasPrimaryKey() {
        return primaryKey != null;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public boolean isRequired(String fieldName) {
        return field(fieldName).required;
    }

    public boolean isNullable(String fieldName) {
        return !field(fieldName).required;
    }

    private FieldInfo field(String fieldName) {
        FieldInfo info = fields.get(fieldName);
        if (info == null) {
            throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        }
        return info;
    }

    private void checkNewField(String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Field name can not be null or empty");
        }
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        }
    }

    /**
     * Any Class is accepted as a field type in this stub, unlike Realm, which throws
     * IllegalArgumentException for types it cannot store.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        checkNewField(fieldName);
        FieldInfo info = new FieldInfo();
        info.type = fieldType;
        List<FieldAttribute> list = Arrays.asList(attributes);
        info.required = fieldType.isPrimitive() || list.contains(FieldAttribute.REQUIRED);
        info.indexed = list.contains(FieldAttribute.INDEXED);
        fields.put(fieldName, info);
        if (list.contains(FieldAttribute.PRIMARY_KEY)) {
            addPrimaryKey(fieldName);
        }
        fillDefault(fieldName);
        return this;
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        checkNewField(fieldName);
        FieldInfo info = new FieldInfo();
        info.linked = objectSchema;
        fields.put(fieldName, info);
        fillDefault(fieldName);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        checkNewField(fieldName);
        FieldInfo info = new FieldInfo();
        info.linked = objectSchema;
        info.list = true;
        fields.put(fieldName, info);
        fillDefault(fieldName);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, Class<?> primitiveType) {
        checkNewField(fieldName);
        FieldInfo info = new FieldInfo();
        info.type = primitiveType;
        info.list = true;
        fields.put(fieldName, info);
        fillDefault(fieldName);
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        field(fieldName);
        fields.remove(fieldName);
        if (fieldName.equals(primaryKey)) {
            primaryKey = null;
        }
        for (DynamicRealmObject object : realm.table(className)) {
            object.removeValue(fieldName);
        }
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        FieldInfo info = field(currentFieldName);
        checkNewField(newFieldName);
        Map<String, FieldInfo> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, FieldInfo> entry : fields.entrySet()) {
            renamed.put(entry.getKey().equals(currentFieldName) ? newFieldName : entry.getKey(), entry.getValue());
        }
        fields.clear();
        fields.putAll(renamed);
        if (currentFieldName.equals(primaryKey)) {
            primaryKey = newFieldName;
        }
        for (DynamicRealmObject object : realm.table(className)) {
            object.putValue(newFieldName, object.removeValue(currentFieldName));
        }
        return this;
    }

    /**
     * Adding an index twice, or removing one that is not there, passes silently in this stub,
     * unlike Realm, which throws IllegalStateException.
     */
    public RealmObjectSchema addIndex(String fieldName) {
        field(fieldName).indexed = true;
        return this;
    }

    public RealmObjectSchema removeIndex(String fieldName) {
        field(fieldName).indexed = false;
        return this;
    }

    /**
     * Stored objects are not checked for duplicate values in the field here, unlike Realm, which
     * fails when the new key field already holds duplicates.
     */
    public RealmObjectSchema addPrimaryKey(String fieldName) {
        field(fieldName);
        if (primaryKey != null) {
            throw new IllegalStateException("A primary key is already defined");
        }
        primaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " doesn't have a primary key.");
        }
        primaryKey = null;
        return this;
    }

    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        FieldInfo info = field(fieldName);
        info.required = required;
        if (required) {
            for (DynamicRealmObject object : realm.table(className)) {
                if (object.get(fieldName) == null) {
                    object.putValue(fieldName, defaultValue(fieldName));
                }
            }
        }
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        return setRequired(fieldName, !nullable);
    }

    public RealmObjectSchema transform(Function function) {
        if (function != null) {
            for (DynamicRealmObject object : new java.util.ArrayList<>(realm.table(className))) {
                function.apply(object);
            }
        }
        return this;
    }

    private void fillDefault(String fieldName) {
        for (DynamicRealmObject object : realm.table(className)) {
            object.putValue(fieldName, defaultValue(fieldName));
        }
    }

    /**
     * The value a new field holds in objects stored before it: null when nullable, else zero,
     * false or the empty value of its type; lists start empty.
     */
    Object defaultValue(String fieldName) {
        FieldInfo info = field(fieldName);
        if (info.list) {
            return new RealmList<>();
        }
        if (!info.required || info.type == null) {
            return null;
        }
        Class<?> type = info.type;
        if (type == boolean.class || type == Boolean.class) {
            return false;
        }
        if (type == int.class || type == Integer.class) {
            return 0;
        }
        if (type == long.class || type == Long.class) {
            return 0L;
        }
        if (type == short.class || type == Short.class) {
            return (short) 0;
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) 0;
        }
        if (type == float.class || type == Float.class) {
            return 0f;
        }
        if (type == double.class || type == Double.class) {
            return 0d;
        }
        if (type == String.class) {
            return "";
        }
        if (type == byte[].class) {
            return new byte[0];
        }
        if (type == java.util.Date.class) {
            return new java.util.Date(0);
        }
        return null;
    }
}
