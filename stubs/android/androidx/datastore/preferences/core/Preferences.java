// Stand-in for androidx.datastore (preferences), which the registry does not serve: an immutable
// map of typed keys to values.
package androidx.datastore.preferences.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class Preferences {

    /** A typed preference name. */
    public static final class Key<T> {
        private final String name;

        public Key(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Key && ((Key<?>) other).name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    final Map<Key<?>, Object> values;

    Preferences(Map<Key<?>, Object> values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Key<T> key) {
        return (T) values.get(key);
    }

    public Map<Key<?>, Object> asMap() {
        return new HashMap<>(values);
    }

    public MutablePreferences toMutablePreferences() {
        return new MutablePreferences(new HashMap<>(values));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Preferences && Objects.equals(((Preferences) other).values, values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
