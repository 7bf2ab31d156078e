package idtoken;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the claims of a JWT id token (its middle, base64url-encoded JSON part) into a map of
 * strings, such as "email" and "sub". The signature is not checked here.
 */
public final class IdTokenParser {

    private IdTokenParser() {
    }

    /**
     * Adds every claim of the token to claims, each value as its string form. A token that is
     * null or has no payload part adds nothing; a payload that is not JSON throws JSONException.
     */
    public static void parseClaims(String idToken, Map<String, String> claims) throws JSONException {
        if (idToken == null) {
            return;
        }
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) {
            return;
        }
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        JSONObject json = new JSONObject(new String(payload, StandardCharsets.UTF_8));
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            claims.put(key, String.valueOf(json.get(key)));
        }
    }
}
