/*
 * Plain mutable holder for how a link opens on Android: deep link, package name, open type and
 * fallback URL. Each field is stored and returned as given, and stays null until it is set.
 */
package model;

/**
 * How a link opens on Android.
 */
public class AndroidParams {
    private String deepLink;
    private String packageName;
    /**
     * Integer rather than int, so a missing open type stays null; unboxing it into an int while
     * null throws.
     */
    private Integer openType;
    private String fallbackUrl;

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getOpenType() {
        return openType;
    }

    public void setOpenType(Integer openType) {
        this.openType = openType;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

}
