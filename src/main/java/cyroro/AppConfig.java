package cyroro;

public class AppConfig {

    private final static EnvironmentConfig productionConfig = new EnvironmentConfig(
            "https://authentication.provider.example",
            "/registration/signin",
            "YOUR_CLIENT_ID",
            "http://localhost:49152",
            "https://streaming.example/",
            "exampleapp",
            "YOUR_CLIENT_SECRET",
            false
    );

    private final static EnvironmentConfig alphaConfig = new EnvironmentConfig(
            "https://alpha-authentication.provider.example/",
            "registration/signin/",
            "YOUR_ALPHA_CLIENT_ID",
            "http://localhost:49152/",
            "https://alpha.streaming.example/",
            "alphaapp",
            "YOUR_ALPHA_CLIENT_SECRET",
            false
    );

    public String getWebsiteUrl() {
        return "https://streaming.example";
    }

    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    public EnvironmentConfig getConfig() {
        return this.config;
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
        return "https://streaming.example/api/v1/remote_configs";
    }

    public String getVideoUrl() {
        return "https://v.provider.example/";
    }

    public String getAnalyticsKey() {
        return "YOUR_ANALYTICS_KEY";
    }

    public String getLeanbackUrl() {
        return "https://androidtv-app.provider.example/leanback.html#/";
    }

    public String getAppId() {
        return appId;
    }

    /**
     * This is declared after its getter. Static fields are set when the class initializes, before
     * any instance method can run.
     */
    private final static String appId = "streaming.example";

    /**
     * Every AppConfig points at the same static productionConfig, so setDebugMode through one is
     * seen by all. Switching environments means changing this initializer.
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
