/*
 * Caches DataStore string keys by name, so every lookup of the same name returns the same
 * Preferences.Key instance, which is created on the first lookup and stored for reuse.
 */
package com.velraro.android.connectlitecontrols.data;

import java.util.HashMap;
import java.util.Map;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

public class PreferenceKeyCache {

    private static final Map<String, Preferences.Key<String>> keyCache = new HashMap<>();

    public static Preferences.Key<String> getPreferenceKey(String key) {
        return keyCache.computeIfAbsent(key, PreferenceKeyCache::createKey);
    }

    private static Preferences.Key<String> createKey(String name) {
        return PreferencesKeys.stringKey(name);
    }
}
