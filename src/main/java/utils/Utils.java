package utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON and hashing helpers for the stored view history.
 */
public final class Utils {

    private Utils() {
    }

    public static String mapToJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * An empty or malformed string gives an empty map.
     */
    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, jsonObject.getString(key));
            }
        } catch (JSONException ignored) {
        }
        return map;
    }

    /**
     * SHA-256 of the UTF-8 bytes as lowercase hex, or null when the digest is unavailable.
     */
    public static String hash(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
