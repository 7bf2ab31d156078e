/*
 * Holds the app's fixed settings: server addresses, keys, client identifiers and two
 * EnvironmentConfig sets, of which each instance exposes the production one. Every address passes
 * through address(), so setting the app.server property sends all of them to one host while
 * keeping their paths. The two EnvironmentConfig sets resolve their addresses once, when the class
 * loads, while the getters resolve theirs on each call.
 */
package cyroro;

public class AppConfig {

    /**
     * The app's server addresses. A run or a test points every one of them at another server (one
     * on this machine) with the system property "app.server", e.g. -Dapp.server=http://localhost:8080
     * or System.setProperty("app.server", ...) before the application starts; each address keeps its
     * path. Unset, the fixed address is used.
     */
    public static String address(String fixed) {
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty()) {
            return fixed;
        }
        return fixed.replaceFirst("^https?://[^/]+", server.replaceFirst("/+$", ""));
    }

    /**
     * Built during class loading, so its addresses follow app.server only if the property was set
     * before this class was first used.
     */
    private final static EnvironmentConfig productionConfig = new EnvironmentConfig(
            address("https://authentication.provider.example"),
            "/registration/signin",
            "YOUR_CLIENT_ID",
            "http://localhost:49152",
            address("https://streaming.example/"),
            "exampleapp",
            "YOUR_CLIENT_SECRET",
            false
    );

    private final static EnvironmentConfig alphaConfig = new EnvironmentConfig(
            address("https://alpha-authentication.provider.example/"),
            "registration/signin/",
            "YOUR_ALPHA_CLIENT_ID",
            "http://localhost:49152/",
            address("https://alpha.streaming.example/"),
            "alphaapp",
            "YOUR_ALPHA_CLIENT_SECRET",
            false
    );

    public String getWebsiteUrl() {
        return address("https://streaming.example");
    }

    /**
     * The API server's base, which the older player's licence requests also use.
     */
    public String getBaseUrl() {
        return getWebsiteUrl();
    }

    public String getHost() {
        return java.net.URI.create(getWebsiteUrl()).getAuthority();
    }

    public String getKidsCategory() {
        return "Kids";
    }

    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    public EnvironmentConfig getConfig() {
        return this.config;
    }

    public String getClientId() {
        return config.getClientId();
    }

    public String getSecondaryClientId() {
        return "YOUR_SECONDARY_CLIENT_ID";
    }

    public String getTertiaryClientId() {
        return "YOUR_TERTIARY_CLIENT_ID";
    }

    public String getSubscriptionTier() {
        return "PREMIUM";
    }

    public String getRemoteConfigUrl() {
        return address("https://streaming.example/api/v1/remote_configs");
    }

    public String getVideoUrl() {
        return address("https://v.provider.example/");
    }

    public String getAnalyticsKey() {
        return "YOUR_ANALYTICS_KEY";
    }

    public String getLeanbackUrl() {
        return address("https://androidtv-app.provider.example/leanback.html#/");
    }

    public String getAppId() {
        return appId;
    }

    private final static String appId = "streaming.example";

    /**
     * The environment an instance uses; getConfig and getClientId both read this production set.
     */
    private final EnvironmentConfig config = productionConfig;

    public String getMediaClientId() {
        return "YOUR_MEDIA_CLIENT_ID";
    }

    public String getMediaSecret() {
        return "YOUR_MEDIA_SECRET";
    }

    public String getApiKey() {
        return "YOUR_API_KEY";
    }

    public String getRegion() {
        return "eu";
    }

    public boolean isCacheEnabled() {
        return true;
    }
}
