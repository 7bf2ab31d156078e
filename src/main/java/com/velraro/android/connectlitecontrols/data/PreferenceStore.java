/*
 * Process-wide string key-value store over an RxJava 2 preferences DataStore. Reads block on the
 * io scheduler until the first snapshot arrives. Writes, removals and clears pass a copy-and-edit
 * function to updateDataAsync. A missing key and a failed read both yield an empty string, and
 * getBoolean builds on getString.
 */
package com.velraro.android.connectlitecontrols.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.rxjava2.RxPreferenceDataStoreBuilder;
import androidx.datastore.rxjava2.RxDataStore;

import timber.log.Timber;

public class PreferenceStore {
    private static PreferenceStore instance;

    private final RxDataStore<Preferences> preferences;

    private PreferenceStore(final Context context) {
        // Using the application context keeps the singleton from holding an activity; the
        // DataStore file is named storage.
        preferences = new RxPreferenceDataStoreBuilder(context.getApplicationContext(), "storage").build();
    }

    /**
     * Double-checked locking creates a single instance; the context matters only on the first
     * call, and later contexts are ignored.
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

    /**
     * Each edit helper copies the current snapshot into MutablePreferences, changes the copy and
     * returns it for updateDataAsync to persist.
     */
    private static Single clearStore(Preferences store) throws Exception {
        MutablePreferences edit = store.toMutablePreferences();
        edit.clear();
        return Single.just(edit);
    }

    private static Single removePreference(String key, Preferences store) throws Exception {
        MutablePreferences edit = store.toMutablePreferences();
        edit.remove(PreferenceKeyCache.getPreferenceKey(key));
        return Single.just(edit);
    }

    private static Single putPreference(String key, String value, Preferences store) throws Exception {
        MutablePreferences edit = store.toMutablePreferences();
        edit.set(PreferenceKeyCache.getPreferenceKey(key), value);
        return Single.just(edit);
    }

    /**
     * Waits for the first emitted snapshot; an absent key or any exception gives an empty string,
     * and only the key is logged.
     */
    public synchronized String getString(String key) {
        String value = "";
        try {
            value = (String) preferences
                    .data()
                    .map(store -> readPreference(key, store))
                    .subscribeOn(Schedulers.io())
                    .firstOrError()
                    .blockingGet();
        } catch (Exception e) {
            Timber.e("Failed to get pref key " + key);
        }
        return value;
    }

    public synchronized boolean getBoolean(String key) {
        String res = getString(key);
        if (TextUtils.isEmpty(res)) {
            return false;
        }
        // parseBoolean ignores case, so TRUE gives true, while any other text, such as yes, gives
        // false.
        return Boolean.parseBoolean(res);
    }

    public synchronized void putString(String key, String value) {
        // Null or empty values are skipped entirely, so they neither write nor remove the key.
        if (!TextUtils.isEmpty(value)) {
            try {
                // Trimming happens after the check: "  abc " stores abc, while "   " stores an
                // empty string.
                final String newValue = value.trim();
                // The returned Single is not waited on here.
                preferences
                        .updateDataAsync(store -> putPreference(key, newValue, store));
            } catch (Exception e) {
                Timber.e(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    private static String readPreference(String key, Preferences store) throws Exception {
        String value = store.get(PreferenceKeyCache.getPreferenceKey(key));
        if (value == null) {
            value = "";
        }
        return value;
    }

    public void clear() {
        try {
            // Exceptions are swallowed, and, as in remove, the update's result is not waited for.
            preferences.updateDataAsync(store -> clearStore(store));
        } catch (Exception e) {
            // ignore
        }
    }

    public void remove(String key) {
        try {
            preferences.updateDataAsync(store -> removePreference(key, store));
        } catch (Exception e) {
            // ignore
        }
    }
}
