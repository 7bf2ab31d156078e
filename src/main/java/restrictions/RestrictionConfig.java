package restrictions;

import com.facebook.FacebookSdk;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** SDK Configuration for restriction policies
 * Restriction policies remove matching params and group them under "_restrictedParams"
 */
public final class RestrictionConfig {

    /**
     * Set only by enable(). Until then applyRestrictions leaves parameters unchanged.
     */
    private static boolean enabled = false;

    /**
     * Shared static list, rebuilt by each successful load. Readers iterate a copy.
     */
    private static final List<RestrictionRule> restrictionRules = new ArrayList<>();
    static class RestrictionRule {
        String key;
        Map<String,String> params;

        RestrictionRule(String key, Map<String,String> params) {
            this.key = key;
            this.params = params;
        }
    }

    /** Enables restriction policies on logged events */
    public static void enable() {
        enabled = true;
        loadRules();
    }

    /**
     * @param eventKey Event key
     * @param paramName Parameter name
     * @return Value the rule for the event maps the param to, or null if not found
     */
    private static String findRestrictedValue(String eventKey, String paramName) {
        // The first rule whose key equals the event wins. Any exception yields null.
        try {
            for (RestrictionRule rule : new ArrayList<>(restrictionRules)) {
                if (rule != null && eventKey.equals(rule.key)) {
                    for (String key : rule.params.keySet()) {
                        if (paramName.equals(key)) {
                            return rule.params.get(key);
                        }
                    }
                }
            }
        }
        catch (Exception e) { }
        return null;
    }

    private static void loadRules() {
        try {
            // load the rules stored as JSON
            FetchedAppSettings remoteCfg = FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false);
            // A missing config or null JSON returns early and keeps the previous rules. An empty
            // string keeps them too.
            if (null == remoteCfg)
                return;

            String paramsJson = remoteCfg.getRestrictiveDataSetting();
            if (null == paramsJson)
                return;

            // each event key maps to an object whose "restrictive_param" object maps param names to values
            if (!paramsJson.isEmpty()) {
                JSONObject restrictionJson = new JSONObject(paramsJson);
                // Cleared only after the JSON parses, so malformed JSON keeps the old rules.
                restrictionRules.clear();

                for (Iterator iter = restrictionJson.keys(); iter.hasNext(); ) {
                    String sectionKey = (String) iter.next();

                    JSONObject section = restrictionJson.getJSONObject(sectionKey);
                    if (null == section) {
                        continue;
                    }

                    JSONObject restrictions = section.optJSONObject("restrictive_param");

                    RestrictionRule rr = new RestrictionRule(sectionKey, new HashMap<String, String>());
                    // Sections without a restrictive_param object add no rule.
                    if (null != restrictions) {
                        rr.params = Utility.convertJSONObjectToStringMap(restrictions);
                        restrictionRules.add(rr);
                    }
                }
            }
        }
        catch (Exception e) { }

    }

    /**
     * @param parameters The parameters for the logged event
     * @param eventName The event name
     */
    public static void applyRestrictions(Map<String, String> parameters, String eventName) {
            if (!enabled) {
                return;
            }

            Map<String,String> restrictedParams = new HashMap<>();

            // Iterates a copy of the keys because matching params are removed from the map inside
            // the loop.
            for (String param : new ArrayList<>(parameters.keySet())) {
                String groupName = findRestrictedValue(eventName, param);
                // Example: a rule for event "purchase" maps "value" to "financial". {value:10,
                // currency:USD} becomes {currency:USD,
                // _restrictedParams:"{\"value\":\"financial\"}"}.
                if (null != groupName) {
                    restrictedParams.put(param, groupName);

                    //remove the param value
                    parameters.remove(param);
                }
            }

            // add the list of restricted parameters
            if (restrictedParams.size() > 0) {
                try {
                    JSONObject restrictedArray = new JSONObject();
                    for (Map.Entry<String,String> entry : restrictedParams.entrySet()) {
                        restrictedArray.put(entry.getKey(), entry.getValue());
                    }

                    parameters.put("_restrictedParams", restrictedArray.toString());
                } catch (JSONException e) { }
            }

    }
}
