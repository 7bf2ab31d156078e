/*
 * Names the video tracking categories, such as catch-up, streaming, download, live, resumed and
 * cast playback, each mapped to a fixed key string returned by getValue.
 */
package analytics.player;

public enum TrackingCategory {
    CATCHUP("dstv.category.catchup"),
    STREAMING("dstv.category.video"),
    DOWNLOAD("dstv.category.video.download"),
    LIVE("dstv.category.video.live"),
    RESUME_VIDEO("dstv.category.video.resume"),
    RESUME_VIDEO_DOWNLOAD("dstv.category.video.resume.download"),
    CAST_LIVE("dstv.category.video.castlive"),
    CAST_VOD("dstv.category.video.castvod");

    private final String value;

    TrackingCategory(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
