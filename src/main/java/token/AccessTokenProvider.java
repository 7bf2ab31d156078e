package token;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the sign-in tokens and the session flags in the app's private preferences.
 */
public class AccessTokenProvider implements AccessTokenStore {

    private final SharedPreferences preferences;

    public AccessTokenProvider(Context context) {
        this.preferences = context.getSharedPreferences("access_tokens", Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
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
}
