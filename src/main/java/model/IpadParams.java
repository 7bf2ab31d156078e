/*
 * Mutable holder of the iPad bundle id and fallback URL, kept apart from the iOS values in
 * IosParams; both start null, and the setters take any value unchecked.
 */
package model;

/**
 * How a link opens on iPad.
 */
public class IpadParams {
    private String bundleId;
    private String fallbackUrl;

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

}
