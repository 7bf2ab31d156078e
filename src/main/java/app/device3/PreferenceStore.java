/*
 * Wraps one SharedPreferences file chosen at construction, giving typed getters with fixed
 * defaults and putters that stage writes on a single cached editor. Each put applies
 * asynchronously by default. Passing false as the trailing flag only stages the value, and because
 * every put shares the same editor, the next put that does apply writes it too.
 */
package app.device3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public class PreferenceStore {

    /**
     * Created on the first put and reused by all later puts, so staged values build up here until
     * some put calls apply.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    @Deprecated
    public PreferenceStore(Context context) {
        init(context, StoreMode.SHARED);
    }

    public PreferenceStore(Context context, StoreMode mode) {
        init(context, mode);
    }

    /**
     * Selects the backing file: SHARED opens a named file in multi-process mode, and
     * DEFAULT_SHARED uses the application's default preferences. Both modes assign prefs, and a
     * null mode throws on the switch before prefs is set.
     */
    public void init(Context ctx, StoreMode mode) {
        switch (mode) {
            case SHARED:
                prefs = ctx.getSharedPreferences("pref_setting_dstvnow", Context.MODE_MULTI_PROCESS);
                break;
            case DEFAULT_SHARED:
                prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
                break;
            default:
                break;
        }
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    /**
     * Returns -1 when the key is absent, so callers cannot tell a stored -1 from a missing value.
     */
    public int getInt(String key) {
        return prefs.getInt(key, -1);
    }

    public int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public long getLong(String key) {
        return prefs.getLong(key, -1);
    }

    public long getLong(String key, long defVal) {
        return prefs.getLong(key, defVal);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String defval) {
        return prefs.getString(key, defval);
    }

    /**
     * A missing key yields a fresh empty HashSet rather than null.
     */
    public Set<String> getStringSet(String key) {
        return prefs.getStringSet(key, new HashSet<String>());
    }

    /**
     * Clears through a new editor, not the cached one, so values staged with async false are kept
     * and are written by the next put that applies.
     */
    public void clearAll() {
        prefs.edit().clear().apply();
    }

    public void putBoolean(String key, boolean value, boolean... async) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putBoolean(key, value);

        // No flag, or true, applies now, while false leaves the value staged. For example,
        // putInt(k, 1, false) followed by putBoolean(b, true) writes both keys in one apply.
        if (async != null && async.length > 0) {
            if (async[0]) {
                editor.apply();
            }
        } else {
            editor.apply();
        }
    }

    public void putInt(String key, int value, boolean... async) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putInt(key, value);

        if (async != null && async.length > 0) {
            if (async[0]) {
                editor.apply();
            }
        } else {
            editor.apply();
        }
    }

    public void putLong(String key, long value, boolean... async) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putLong(key, value);

        if (async != null && async.length > 0) {
            if (async[0]) {
                editor.apply();
            }
        } else {
            editor.apply();
        }
    }

    public void putString(String key, String value, boolean... async) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putString(key, value);
        if (async != null && async.length > 0) {
            if (async[0]) {
                editor.apply();
            }
        } else {
            editor.apply();
        }
    }

    @SuppressLint("ApplySharedPref")
    public void putStringSet(String key, Set<String> set, boolean... async) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putStringSet(key, set);
        if (async != null && async.length > 0) {
            if (async[0]) {
                editor.apply();
            }
        } else {
            editor.apply();
        }
    }

    public enum StoreMode {
        @Deprecated
        SHARED, DEFAULT_SHARED
    }
}
