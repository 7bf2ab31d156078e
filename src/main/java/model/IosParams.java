/*
 * Mutable holder for the iOS side of a link: the link, bundle id and fallback URL, plus nested
 * iPad and tracking settings. Each field is null until its setter runs. The nested objects are
 * stored and returned by reference, so changing one afterwards changes what this holder returns.
 */
package model;

/**
 * How a link opens on iOS.
 */
public class IosParams {
    private String link;
    private String bundleId;
    private String fallbackUrl;
    private IpadParams ipadParams;
    private TrackingParams trackingParams;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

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

    public IpadParams getIpadParams() {
        return ipadParams;
    }

    public void setIpadParams(IpadParams ipadParams) {
        this.ipadParams = ipadParams;
    }

    public TrackingParams getTrackingParams() {
        return trackingParams;
    }

    public void setTrackingParams(TrackingParams trackingParams) {
        this.trackingParams = trackingParams;
    }

}
