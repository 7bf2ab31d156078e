/*
 * Bundles one environment's addresses and client settings, all given once to the constructor; only
 * the debug flag has a setter, and the OTP and session-clearing flags keep their field defaults of
 * false and true.
 */
package cyroro;

import android.net.Uri;

public class EnvironmentConfig {
    public EnvironmentConfig(
            String baseUrl,
            String authPath,
            String clientId,
            String redirectUri,
            String homeUrl,
            String appName,
            String clientSecret,
            boolean debugMode
    ) {
        this.clientId = clientId;
        this.authUrl = baseUrl + authPath;
        this.baseUrl = baseUrl;
        this.redirectUri = redirectUri;
        this.homeUrl = homeUrl;
        this.appName = appName;
        this.clientSecret = clientSecret;
        this.debugMode = debugMode;
    }

    public String getSmartCardsUrl(String accessToken) {
        // Appends the fixed smartcards path and the token, as given, to the base URL, then returns
        // Uri's string form of the result.
        Uri uri = Uri.parse(getBaseUrl()+"/4.1/dstvnowapp/smartcards?access_token="+accessToken);
        return uri.toString();
    }

    public String getClientId() {
        return clientId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public boolean isOtpRequired() {
        return otpRequired;
    }

    public boolean shouldClearSession() {
        return clearSession;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    protected String baseUrl, authUrl, clientId, redirectUri, homeUrl, appName, clientSecret;
    protected boolean debugMode = false;
    protected boolean otpRequired = false;
    protected boolean clearSession = true;

}
