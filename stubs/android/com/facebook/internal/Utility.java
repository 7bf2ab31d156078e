// Stand-in for the Facebook SDK, which is not rebuilt here: small helpers of the SDK.
package com.facebook.internal;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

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
}
