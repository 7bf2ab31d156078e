package com.velraro.android.connectlitecontrols.data;

import java.util.HashMap;
import java.util.Map;

import r3.f_2;
import r3.h_2;

public class PreferenceKeyCache {

    /**
     * Plain HashMap with no locking, so concurrent first requests for a name are not serialized
     * here.
     */
    private static final Map<String, f_2.a_2<String>> keyCache = new HashMap<>();

    public static f_2.a_2<String> getPreferenceKey(String key) {
        // Each name maps to one cached key, created on first request and reused after.
        return keyCache.computeIfAbsent(key, PreferenceKeyCache::createKey);
    }

    private static f_2.a_2<String> createKey(String name) {
        return h_2.g(name);
    }
}
