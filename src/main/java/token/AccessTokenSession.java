package token;

import java.util.Map;

/**
 * The signed-in user's tokens and session flags as the login flow and the token refresh keep them:
 * the tokens a login or refresh returns, the claims of its id token, and the refresh/expiry flags
 * (stored as "true"/"false").
 */
public interface AccessTokenSession extends AccessTokenStore {

    String getAccessToken();

    String getRefreshToken();

    String getLoginId();

    String getSubscriberId();

    boolean isLoggedIn();

    boolean isAccessTokenExpired();

    boolean isOtpValid();

    boolean isLoginInProgress();

    /** Whether a failed request may be sent again: a user is signed in with an unexpired access token. */
    boolean canRetry();

    /** Stores the parameters a web login hands back (tokens), with the claims of its id token. */
    void saveHeaders(Map<String, String> headers);

    /** Stores the given tokens and values as they are. */
    void saveTokens(Map<String, String> tokens);

    void setRefreshError(String value);

    void setSessionExpired(String value);

    void markCleared(String value);

    /** Drops the tokens of the signed-in user, keeping nothing that identifies them. */
    void reset();
}
