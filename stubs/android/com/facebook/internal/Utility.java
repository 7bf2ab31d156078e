// Stand-in for the Facebook SDK, which is not rebuilt here: small helpers of the SDK.
package com.facebook.internal;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Null-aware equality and emptiness checks, a context label ("null", "unknown" for the application
 * context, else its class name), and JSON-to-string conversions.
 */
public final class Utility {

    private Utility() {
    }

    public static <T> boolean areObjectsEqual(T a, T b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String getActivityName(Context context) {
        return context == null ? "null" : context == context.getApplicationContext() ? "unknown" : context.getClass().getSimpleName();
    }

    public static List<String> convertJSONArrayToList(JSONArray jsonArray) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            result.add(jsonArray.optString(i));
        }
        return result;
    }

    public static Map<String, String> convertJSONObjectToStringMap(JSONObject jsonObject) {
        Map<String, String> result = new HashMap<>();
        for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
            String key = keys.next();
            result.put(key, jsonObject.optString(key));
        }
        return result;
    }
}
