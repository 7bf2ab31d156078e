/*
 * Keeps a per-action map of option hashes in memory, mirrored to private shared preferences as
 * JSON, and hashes a description of a view together with its ancestor chain. The map is filled
 * from storage lazily on the first recordEvent call, and every later put writes the whole map
 * back.
 */
package cyvarix;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import utils.Utils;

import views.ViewHierarchy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

final class CyvaRixStore {
    private static final String SUGGESTED_EVENTS_HISTORY = "SUGGESTED_EVENTS_HISTORY";
    private static final Map<String, String> history = new HashMap();
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static SharedPreferences preferences;

    /**
     * Each call stores or overwrites the hash for action_id, then rewrites the full JSON of the
     * map; apply() makes that write asynchronous.
     */
    static void recordEvent(final String action_id, final String option_hash) {
        if (!initialized.get()) {
            loadHistory();
        }
        history.put(action_id, option_hash);
        preferences.edit().putString(SUGGESTED_EVENTS_HISTORY, Utils.mapToJson(history)).apply();
    }

    static String getHistoryValue(final String action_id) {
        if (history.containsKey(action_id)) {
            return history.get(action_id);
        }
        return null;
    }

    // Describes the view and all its ancestors, then hashes the result
    static String serializeViewTree(final View view) {
        View currentView = view;
        final JSONObject jsonObject = new JSONObject();
        // Walks upward until getParentOfView returns null, so every ancestor adds its info to the
        // same JSON object before one hash is taken.
        while (currentView != null) {
            ViewDescriber.appendViewInfo(currentView, jsonObject);
            currentView = ViewHierarchy.getParentOfView(currentView);
        }
        return Utils.hash(jsonObject.toString());
    }

    private static void loadHistory() {
        // initialized is set only after preferences is assigned and the stored entries are merged
        // into history, so recordEvent can use preferences right after this returns.
        if (!initialized.get()) {
            preferences = com.facebook.FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.internal.SUGGESTED_EVENTS_HISTORY", Context.MODE_PRIVATE);
            history.putAll(Utils.jsonToMap(preferences.getString(SUGGESTED_EVENTS_HISTORY, "")));
            initialized.set(true);
        }
    }
}
