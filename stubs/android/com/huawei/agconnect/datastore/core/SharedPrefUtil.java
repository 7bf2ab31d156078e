// Stands in for Huawei AGConnect's com.huawei.agconnect.datastore.core.SharedPrefUtil (not served by
// the registries here): values kept per file and key in memory for the life of the process.
package com.huawei.agconnect.datastore.core;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

public class SharedPrefUtil {

    private static final SharedPrefUtil INSTANCE = new SharedPrefUtil();

    private final Map<String, Object> values = new HashMap<>();

    public static SharedPrefUtil getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T get(String fileName, String key, Class<T> type, T defaultValue, Class<? extends Annotation> crypto) {
        Object value = values.get(fileName + "/" + key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public synchronized <T> void put(String fileName, String key, Class<T> type, T value, Class<? extends Annotation> crypto) {
        values.put(fileName + "/" + key, value);
    }
}
