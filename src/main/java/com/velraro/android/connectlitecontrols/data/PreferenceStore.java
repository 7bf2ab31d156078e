package com.velraro.android.connectlitecontrols.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.z_2;

import r3.f_2;

/**
 * Process-wide string store in a file named "storage"; booleans are read back by parsing the
 * stored string.
 */
public class PreferenceStore {
    private static PreferenceStore instance;

    private final t3.a_2<f_2> preferences;

    /**
     * Keeps the application context, so the singleton does not hold on to an Activity.
     */
    private PreferenceStore(final Context context) {
        preferences = new s3.a_2(context.getApplicationContext(), "storage").a();
    }

    /**
     * Lazy double-checked creation; the first caller's context is used and contexts passed later
     * are ignored.
     */
    public static PreferenceStore getInstance(Context context) {
        PreferenceStore ps = instance;
        if (ps == null) {
            synchronized (PreferenceStore.class) {
                ps = instance;
                if (ps == null) {
                    instance = ps = new PreferenceStore(context);
                }
            }
        }
        return ps;
    }

    private static z_2 clearStore(f_2 store) throws Exception {
        r3.c_2 edit = store.c();
        edit.f();
        return z_2.v(edit);
    }

    private static z_2 removePreference(String key, f_2 store) throws Exception {
        r3.c_2 edit = store.c();
        edit.i(PreferenceKeyCache.getPreferenceKey(key));
        return z_2.v(edit);
    }

    private static z_2 putPreference(String key, String value, f_2 store) throws Exception {
        r3.c_2 edit = store.c();
        edit.j(PreferenceKeyCache.getPreferenceKey(key), value);
        return z_2.v(edit);
    }

    /**
     * A missing key reads as an empty string; a failed read is logged and also returns empty.
     */
    public synchronized String getString(String key) {
        String value = "";
        try {
            value = (String) preferences
                    .b()
                    .G(store -> readPreference(key, store))
                    .S(y00.a_2.c())
                    .s()
                    .d();
        } catch (Exception e) {
            w60.a_2.g("Failed to get pref key " + key);
        }
        return value;
    }

    /**
     * Missing or empty values read as false; anything but "true", in any letter case, is false
     * too.
     */
    public synchronized boolean getBoolean(String key) {
        String res = getString(key);
        if (TextUtils.isEmpty(res)) {
            return false;
        }
        return Boolean.parseBoolean(res);
    }

    /**
     * Null or empty values are skipped, so this cannot clear a key; use remove. Values are
     * trimmed, so "  " is stored as "".
     */
    public synchronized void putString(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                final String newValue = value.trim();
                preferences
                        .c(store -> putPreference(key, newValue, store));
            } catch (Exception e) {
                w60.a_2.h(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Converts a missing key to "" so that getString callers never see null from here.
     */
    private static String readPreference(String key, f_2 store) throws Exception {
        String value = store.b(PreferenceKeyCache.getPreferenceKey(key));
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Failures are dropped silently, unlike putString, which logs and reports them.
     */
    public void clear() {
        try {
            preferences.c(store -> clearStore(store));
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * As with clear, a failed removal is ignored with no sign to the caller.
     */
    public void remove(String key) {
        try {
            preferences.c(store -> removePreference(key, store));
        } catch (Exception e) {
            // ignore
        }
    }
}
