/*
 * Mutable holder of the two preview page addresses, one for Android and one for iOS; each is null
 * until set, and no URL format is checked.
 */
package model;

/**
 * Preview pages of a link.
 */
public class PreviewParams {
    private String androidPreviewUrl;
    private String iosPreviewUrl;

    public String getAndroidPreviewUrl() {
        return androidPreviewUrl;
    }

    public void setAndroidPreviewUrl(String androidPreviewUrl) {
        this.androidPreviewUrl = androidPreviewUrl;
    }

    public String getIosPreviewUrl() {
        return iosPreviewUrl;
    }

    public void setIosPreviewUrl(String iosPreviewUrl) {
        this.iosPreviewUrl = iosPreviewUrl;
    }

}
