package webviewcompat;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

public class SafeBrowsingAdapter {
  /**
   * Settings boundary of a WebView.
   */
    private WebSettingsBoundaryInterface boundary;

    public SafeBrowsingAdapter(WebSettingsBoundaryInterface boundary) {
        this.boundary = boundary;
    }

    /**
     * Gets whether Safe Browsing is enabled for the WebView.
     * @return {@code true} if Safe Browsing is enabled for the WebView.
     */
    public boolean isSafeBrowsingEnabled() {
        // The value is read from the boundary on each call and never cached, so a null boundary
        // fails here.
        return boundary.getSafeBrowsingEnabled();
    }
}
