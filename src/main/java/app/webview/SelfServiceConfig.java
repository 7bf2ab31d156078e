package app.webview;

/**
 * The self-service web page and the address it returns to when done.
 */
public class SelfServiceConfig {
    private final String baseUrl;
    private final String redirectUrl;

    public SelfServiceConfig(String baseUrl, String redirectUrl) {
        this.baseUrl = baseUrl;
        this.redirectUrl = redirectUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
