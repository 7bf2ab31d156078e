// Stand-in for Bitmovin analytics, which is not rebuilt here: the older collector configuration.
package com.bitmovin.analytics;

/**
 * The values are only stored: this stub has no getters and its collector never reads them, unlike
 * Bitmovin's config.
 */
public class BitmovinAnalyticsConfig {

    private final String key;
    private String videoId;
    private String title;
    private String customData1;
    private String customData2;
    private String customData3;
    private String customData4;
    private boolean isLive;
    private String customUserId;

    public BitmovinAnalyticsConfig(String key) {
        this.key = key;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCustomData1(String customData1) {
        this.customData1 = customData1;
    }

    public void setCustomData2(String customData2) {
        this.customData2 = customData2;
    }

    public void setCustomData3(String customData3) {
        this.customData3 = customData3;
    }

    public void setCustomData4(String customData4) {
        this.customData4 = customData4;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public void setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
    }
}
