/*
 * Mutable holder of everything a long link is built from: the URI prefix, the deep link, and the
 * per-platform, social, campaign and preview settings. It only stores what its setters are given.
 * Nothing here checks that the parts fit together or joins them into a link. Nested parameter
 * objects are kept by reference.
 */
package model;

/**
 * The parts a long link is built from.
 */
public class LinkParams {
    /**
     * uriPrefix and deepLink are kept exactly as given; no format or URL check is made on either.
     */
    private String uriPrefix;
    private String deepLink;
    private AndroidParams androidParams;
    private IosParams iosParams;
    private SocialParams socialParams;
    private CampaignParams campaignParams;
    private PreviewParams previewParams;
    /**
     * previewType and landingPage are boxed Integers, so null marks a value that was never set and
     * stays distinct from 0.
     */
    private Integer previewType;
    private Integer landingPage;

    public String getUriPrefix() {
        return uriPrefix;
    }

    public void setUriPrefix(String uriPrefix) {
        this.uriPrefix = uriPrefix;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public AndroidParams getAndroidParams() {
        return androidParams;
    }

    public void setAndroidParams(AndroidParams androidParams) {
        this.androidParams = androidParams;
    }

    public IosParams getIosParams() {
        return iosParams;
    }

    public void setIosParams(IosParams iosParams) {
        this.iosParams = iosParams;
    }

    public SocialParams getSocialParams() {
        return socialParams;
    }

    public void setSocialParams(SocialParams socialParams) {
        this.socialParams = socialParams;
    }

    public CampaignParams getCampaignParams() {
        return campaignParams;
    }

    public void setCampaignParams(CampaignParams campaignParams) {
        this.campaignParams = campaignParams;
    }

    public PreviewParams getPreviewParams() {
        return previewParams;
    }

    public void setPreviewParams(PreviewParams previewParams) {
        this.previewParams = previewParams;
    }

    public Integer getPreviewType() {
        return previewType;
    }

    public void setPreviewType(Integer previewType) {
        this.previewType = previewType;
    }

    public Integer getLandingPage() {
        return landingPage;
    }

    public void setLandingPage(Integer landingPage) {
        this.landingPage = landingPage;
    }

}
