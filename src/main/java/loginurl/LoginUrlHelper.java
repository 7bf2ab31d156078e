package loginurl;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.velraro.android.connectlitecontrols.data.ConnectSessionHolder;

import java.util.UUID;

import cyroro.EnvironmentConfig;

/**
 * Builds the Connect sign-in page address from the session config: the client, the redirect the
 * login ends on, the tokens asked for and a fresh nonce for this attempt.
 */
public final class LoginUrlHelper {

    private static String pendingNonce;

    private LoginUrlHelper() {
    }

    /**
     * A non-null loginId is passed as the login hint, so the page opens on that account.
     */
    public static String buildLoginUrl(@Nullable String loginId) {
        EnvironmentConfig config = ConnectSessionHolder.getConfig();
        pendingNonce = UUID.randomUUID().toString();
        Uri.Builder builder = Uri.parse(config.getAuthUrl()).buildUpon()
                .appendQueryParameter("client_id", config.getClientId())
                .appendQueryParameter("redirect_uri", config.getRedirectUri())
                .appendQueryParameter("response_type", "id_token token")
                .appendQueryParameter("scope", "openid")
                .appendQueryParameter("nonce", pendingNonce);
        if (loginId != null) {
            builder.appendQueryParameter("login_hint", loginId);
        }
        return builder.build().toString();
    }

    /**
     * Forgets the nonce of the attempt that just ended.
     */
    public static void clearPending() {
        pendingNonce = null;
    }
}
