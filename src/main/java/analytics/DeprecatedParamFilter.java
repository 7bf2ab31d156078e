/*
 * Strips deprecated analytics events and event parameters, using rules parsed from the
 * restrictive-data setting that the Facebook SDK fetches for the app. enable() sets the flag and
 * then loads the rules into two static collections: per-event parameter rules and a set of
 * deprecated event names. removeDeprecatedParams and removeDeprecatedEvents edit the caller's map
 * or list in place, and return at once until enable() has run. Both filters read whatever the
 * collections hold after the most recent load.
 */
package analytics;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEvent;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeprecatedParamFilter {
    /**
     * Stays false until enable() is called; while it is false, both filter methods leave their
     * input untouched.
     */
    private static boolean enabled = false;
    private static final List<DeprecatedParamRule> deprecatedRules = new ArrayList<>();
    private static final Set<String> deprecatedEvents = new HashSet<>();

    /**
     * Pairs one event name with the parameter keys to strip from that event.
     */
    static class DeprecatedParamRule {
        String eventName;
        List<String> deprecatedParams;

        DeprecatedParamRule(String eventName, List<String> deprecatedParams) {
            this.eventName = eventName;
            this.deprecatedParams = deprecatedParams;
        }
    }

    public static void enable() {
        enabled = true;
        loadRules();
    }

    private static synchronized void loadRules() {
        // Any exception during lookup or parsing is swallowed, so a failure part-way through keeps
        // only the rules added before it.
        try {
            FetchedAppSettings config = FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false);
            if (config == null) {
                return;
            }
            String jsonString = config.getRestrictiveDataSetting();
            // An empty setting returns before the clear below, so rules from an earlier load stay
            // in place.
            if (jsonString.isEmpty()) {
                return;
            }
            JSONObject root = new JSONObject(jsonString);
            deprecatedRules.clear();
            Iterator<String> iter = root.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject eventConfig = root.getJSONObject(key);
                if (eventConfig != null) {
                    // Each top-level key is an event name. For example,
                    // {"purchase":{"is_deprecated_event":true}} marks every purchase event for
                    // removal, while {"login":{"deprecated_param":["method"]}} removes only the
                    // method key from login events.
                    if (eventConfig.optBoolean("is_deprecated_event")) {
                        deprecatedEvents.add(key);
                    } else {
                        JSONArray paramsArray = eventConfig.optJSONArray("deprecated_param");
                        // An entry with neither the flag nor an array still gets a rule, but its
                        // empty list removes nothing.
                        DeprecatedParamRule rule = new DeprecatedParamRule(key, new ArrayList<>());
                        if (paramsArray != null) {
                            rule.deprecatedParams = Utility.convertJSONArrayToList(paramsArray);
                        }
                        deprecatedRules.add(rule);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void removeDeprecatedParams(Map<String, String> params, String eventName) {
        if (!enabled) {
            return;
        }
        // The keys are snapshotted so that params.remove below does not change the set being
        // looped over.
        List<String> paramsToRemove = new ArrayList<>(params.keySet());
        // The loop runs over a local copy rather than the shared static list that loadRules clears
        // and refills.
        List<DeprecatedParamRule> ruleCopy = new ArrayList<>(deprecatedRules);
        for (DeprecatedParamRule rule : ruleCopy) {
            if (rule.eventName.equals(eventName)) {
                for (String param : paramsToRemove) {
                    if (rule.deprecatedParams.contains(param)) {
                        params.remove(param);
                    }
                }
            }
        }
    }

    public static void removeDeprecatedEvents(List<AppEvent> sessionEvents) {
        if (!enabled) {
            return;
        }
        // An explicit iterator lets matching events be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<AppEvent> iterator = sessionEvents.iterator();
        while (iterator.hasNext()) {
            AppEvent event = iterator.next();
            if (deprecatedEvents.contains(event.getName())) {
                iterator.remove();
            }
        }
    }
}
