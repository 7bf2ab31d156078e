package app.webview;

/**
 * The page a web view screen opens.
 */
public class WebViewConfig {
    private final String baseUrl;

    public WebViewConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
