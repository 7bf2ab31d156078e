/*
 * Keeps login tokens and state flags as strings in the private access_tokens preferences, with
 * every write going through apply, which updates memory at once and writes to disk in the
 * background. saveHeaders is the main way in: it adds the id token's parsed claims to the headers
 * and stores each entry under its own key, which the getters read back by name. isLoggedIn,
 * isAccessTokenExpired and canRetry recompute from the stored access token on each call. reset
 * removes the tokens and the claim keys it finds by parsing the stored id token again.
 */
package token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

import idtoken.IdTokenParser;
import timber.log.Timber;

public class AccessTokenProvider implements AccessTokenSession {

    private final SharedPreferences preferences;

    public AccessTokenProvider(Context context) {
        this.preferences = context.getSharedPreferences("access_tokens", Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
        // Wipes every key in the file, flags and claims included, unlike reset, which removes only
        // tokens and id-token claims.
        preferences.edit().clear().apply();
    }

    @Override
    public void setPrimaryFlag(String value) {
        preferences.edit().putString("primary_flag", value).apply();
    }

    @Override
    public void setSecondaryFlag(String value) {
        preferences.edit().putString("secondary_flag", value).apply();
    }

    @Override
    public String getAccessToken() {
        return preferences.getString("access_token", null);
    }

    @Override
    public String getRefreshToken() {
        // reset parses this stored id token to learn which claim keys to remove.
        return preferences.getString("id_token", null);
    }

    @Override
    public String getLoginId() {
        return preferences.getString("email", null);
    }

    @Override
    public String getSubscriberId() {
        return preferences.getString("sub", null);
    }

    /** The "connect_id" claim of the signed-in user's id token. */
    public String getConnectId() {
        return preferences.getString("connect_id", null);
    }

    @Override
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * Reads the "exp" claim (seconds since the epoch) of the access token; a token without one
     * does not expire here.
     */
    @Override
    public boolean isAccessTokenExpired() {
        Map<String, String> claims = new HashMap<>();
        try {
            IdTokenParser.parseClaims(getAccessToken(), claims);
        } catch (JSONException | IllegalArgumentException e) {
            Timber.w(e, "Access token claims unreadable");
            // Unreadable claims count as not expired, so canRetry then rests on isLoggedIn alone.
            return false;
        }
        String exp = claims.get("exp");
        if (exp == null) {
            return false;
        }
        try {
            // exp is in seconds and is scaled to milliseconds: exp 100 becomes 100000, and the
            // token counts as expired from that instant on, since the test is inclusive.
            return Long.parseLong(exp) * 1000L <= System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public boolean isOtpValid() {
        // parseBoolean is true only for "true" in any letter case, so a missing key reads as
        // false.
        return Boolean.parseBoolean(preferences.getString("is_otp_valid", null));
    }

    @Override
    public boolean isLoginInProgress() {
        return Boolean.parseBoolean(preferences.getString("login_in_progress", null));
    }

    @Override
    public boolean canRetry() {
        return isLoggedIn() && !isAccessTokenExpired();
    }

    @Override
    public void saveHeaders(Map<String, String> headers) {
        // The copy lets the claims be added without altering the caller's map.
        Map<String, String> values = new HashMap<>(headers);
        try {
            IdTokenParser.parseClaims(headers.get("id_token"), values);
        } catch (JSONException | IllegalArgumentException e) {
            Timber.w(e, "Id token claims unreadable");
        }
        // Runs even when parsing failed, so the headers are still stored, without claims.
        saveTokens(values);
    }

    @Override
    public void saveTokens(Map<String, String> tokens) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            // A null value removes the key, as putString with null does.
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    @Override
    public void setRefreshError(String value) {
        preferences.edit().putString("refresh_error", value).apply();
    }

    @Override
    public void setSessionExpired(String value) {
        preferences.edit().putString("session_expired", value).apply();
    }

    @Override
    public void markCleared(String value) {
        preferences.edit().putString("session_cleared", value).apply();
    }

    @Override
    public void reset() {
        // The id token's claims, which saveHeaders stored beside it (connect_id among them).
        Map<String, String> claims = new HashMap<>();
        try {
            // Parsed before editing, since the claim names come from the id token that this reset
            // removes.
            IdTokenParser.parseClaims(getRefreshToken(), claims);
        } catch (JSONException | IllegalArgumentException e) {
            Timber.w(e, "Id token claims unreadable");
        }
        SharedPreferences.Editor editor = preferences.edit();
        for (String claim : claims.keySet()) {
            editor.remove(claim);
        }
        editor
                .remove("access_token")
                .remove("refresh_token")
                .remove("id_token")
                .remove("is_otp_valid")
                .remove("email")
                .remove("sub")
                .apply();
    }
}
