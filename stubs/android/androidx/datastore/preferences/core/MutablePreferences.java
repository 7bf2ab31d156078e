// Stand-in for androidx.datastore (preferences), which the registry does not serve: preferences
// being edited inside an update.
package androidx.datastore.preferences.core;

import java.util.Map;

public final class MutablePreferences extends Preferences {

    MutablePreferences(Map<Key<?>, Object> values) {
        super(values);
    }

    public <T> void set(Key<T> key, T value) {
        values.put(key, value);
    }

    public <T> T remove(Key<T> key) {
        T old = get(key);
        values.remove(key);
        return old;
    }

    public void clear() {
        values.clear();
    }
}
