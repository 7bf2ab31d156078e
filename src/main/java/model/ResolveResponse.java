package model;

/**
 * What a link resolves to. An error code of 0 means success.
 */
public class ResolveResponse {
    private int errorCode;
    private String errorMessage;
    private String linkType;
    private LinkInfo linkInfo;
    private LinkInfo unifiedLinkInfo;
    private long clickTimestamp;

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getLinkType() {
        return linkType;
    }

    public LinkInfo getLinkInfo() {
        return linkInfo;
    }

    public long getClickTimestamp() {
        return clickTimestamp;
    }

    /**
     * A unified link carries its link info in its own field; it is taken as the link info.
     */
    public void handleUnifiedLinking() {
        if (unifiedLinkInfo != null) {
            linkInfo = unifiedLinkInfo;
        }
    }

    /**
     * The deep link and the social and campaign data of a resolved link.
     */
    public static class LinkInfo {
        private String deepLink;
        private SocialParams socialInfo;
        private CampaignParams campaignInfo;

        public String getDeepLink() {
            return deepLink;
        }

        public SocialParams getSocialInfo() {
            return socialInfo;
        }

        public CampaignParams getCampaignInfo() {
            return campaignInfo;
        }
    }
}
