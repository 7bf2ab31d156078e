/*
 * Deletes every stored preference whose name contains the intent's "key" extra. It scans the named
 * preference file first and then the app's default preferences, logging each key it sees. Each
 * matching key is removed through its own editor.
 */
package com.seltetor.now.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import timber.log.Timber;

public class SettingsClearReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the extra is absent this is null, and the contains(key) checks below throw
        // NullPointerException as soon as a preference file has any entry.
        String key = intent.getStringExtra("key");
        Timber.d("Got clear settings intent with key %s", key);

        SharedPreferences shared = context.getSharedPreferences("pref_setting_dstvnow", Context.MODE_MULTI_PROCESS);
        for (final String k : shared.getAll().keySet()) {
            Timber.d("Key %s", k);
            // The match is by substring, not equality: a key of "token" removes both "authtoken"
            // and "token_expiry".
            if (k.contains(key)) {
                SharedPreferences.Editor editor = shared.edit();
                editor.remove(k);

                editor.apply();
                editor.commit();
                Timber.d("removed key from preferences %s", k);
            }
        }

        // The application context is used, so the default file is the same one whichever context
        // delivered the broadcast.
        shared = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        for (final String k : shared.getAll().keySet()) {
            Timber.d("Key %s", k);
            if (k.contains(key)) {
                SharedPreferences.Editor editor = shared.edit();
                editor.remove(k);

                editor.apply();
                editor.commit();
                Timber.d("removed key from preferences %s", k);
            }
        }
    }
}
