/*
 * Immutable result of resolving a link, exposing the deep link, click time, install source and
 * flattened campaign and social fields. Instances are made only through the nested Builder, which
 * collects values and copies them into a new object in build(). Fields that were never set stay
 * null or zero.
 */
package app.evreto;

import android.net.Uri;

import com.huawei.agconnect.applinking.ResolvedLinkData;

import model.CampaignParams;
import model.SocialParams;

class ResolvedLinkDataImpl extends ResolvedLinkData {

    private LinkType linkType;
    private String deepLink;
    private long clickTimestamp;
    private String installSource;
    private CampaignParams campaignInfo;
    private SocialParams socialInfo;

    /**
     * Package-private, so outside code has to go through builder().
     */
    ResolvedLinkDataImpl() {
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String getCampaignMedium() {
        // Each campaign and social getter returns null when no params object was set, as on the
        // paths that resolve locally.
        return campaignInfo != null ? campaignInfo.getMedium() : null;
    }

    @Override
    public String getCampaignName() {
        return campaignInfo != null ? campaignInfo.getName() : null;
    }

    @Override
    public String getCampaignSource() {
        // The source is read from the campaign channel field.
        return campaignInfo != null ? campaignInfo.getChannel() : null;
    }

    @Override
    public long getClickTimestamp() {
        return clickTimestamp;
    }

    @Override
    public Uri getDeepLink() {
        // Parsed from the stored string on each call; a null deep link gives null rather than an
        // empty Uri.
        return deepLink != null ? Uri.parse(deepLink) : null;
    }

    @Override
    public String getInstallSource() {
        return installSource;
    }

    @Override
    public LinkType getLinkType() {
        return linkType;
    }

    @Override
    public long getMinimumAppVersion() {
        // No minimum version is tracked; the value is always 0.
        return 0;
    }

    @Override
    public String getSocialDescription() {
        return socialInfo != null ? socialInfo.getDescription() : null;
    }

    @Override
    public String getSocialImageUrl() {
        return socialInfo != null ? socialInfo.getImageUrl() : null;
    }

    @Override
    public String getSocialTitle() {
        return socialInfo != null ? socialInfo.getTitle() : null;
    }

    /**
     * build() doesn't reset the builder's state, so one builder can produce several equal
     * instances.
     */
    public static final class Builder {

        private LinkType linkType;
        private String deepLink;
        private long clickTimestamp;
        private String installSource;
        private CampaignParams campaignInfo;
        private SocialParams socialInfo;

        public Builder setClickTimestamp(long clickTimestamp) {
            this.clickTimestamp = clickTimestamp;
            return this;
        }

        public Builder setLinkType(LinkType linkType) {
            this.linkType = linkType;
            return this;
        }

        public Builder setDeepLink(String deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public Builder setCampaign(CampaignParams params) {
            this.campaignInfo = params;
            return this;
        }

        public Builder setSocial(SocialParams params) {
            this.socialInfo = params;
            return this;
        }

        /**
         * Copies each field into a new instance; the campaign and social objects are shared, not
         * cloned.
         */
        public ResolvedLinkDataImpl build() {
            ResolvedLinkDataImpl dataImpl = new ResolvedLinkDataImpl();
            dataImpl.linkType = linkType;
            dataImpl.deepLink = deepLink;
            dataImpl.socialInfo = socialInfo;
            dataImpl.campaignInfo = campaignInfo;
            dataImpl.clickTimestamp = clickTimestamp;
            dataImpl.installSource = installSource;
            return dataImpl;
        }

        public Builder setInstallSource(String installSource) {
            this.installSource = installSource;
            return this;
        }
    }
}
