// Stand-in for androidx.datastore (preferences), which the registry does not serve: creates
// preferences.
package androidx.datastore.preferences.core;

import java.util.HashMap;

public final class PreferencesFactory {

    private PreferencesFactory() {
    }

    public static MutablePreferences createMutable() {
        return new MutablePreferences(new HashMap<>());
    }
}
