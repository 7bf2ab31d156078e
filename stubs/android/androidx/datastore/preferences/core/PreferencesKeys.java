// Stand-in for androidx.datastore (preferences), which the registry does not serve: key factories.
package androidx.datastore.preferences.core;

public final class PreferencesKeys {

    private PreferencesKeys() {
    }

    public static Preferences.Key<String> stringKey(String name) {
        return new Preferences.Key<>(name);
    }
}
