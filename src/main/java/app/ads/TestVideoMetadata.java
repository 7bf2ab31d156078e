/*
 * Builds fixed video metadata for a test VOD stream and a test live stream using placeholder URLs.
 * Each call returns a new object from the metadata builder.
 */
package app.ads;

import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

public class TestVideoMetadata {

    /**
     * The VOD entry sets catch-up section, genre reference and subtitle fields that the live entry
     * leaves unset.
     */
    public static VideoMetadata createVodTestMetadata() {
        return new VideoMetadata.Builder()
            .setId("test vod id")
            .setVideoUrl("https://vod-cache.example/vod/debug/debug.ism/.mpd")
            .setCardImageUrl("https://images.example/Content/img/poster-fallback.png")
            .setLive(false)
            .setDownloaded(false)
            .setGenRefId("test_123")
            .setSubtitle("QTST")
            .setSection("dstv.section.catchup")
            .setTitle("VOD Test Stream")
            .build();
    }

    /**
     * The live entry sets duration to 0 and marks itself live. It omits the VOD-only fields.
     */
    public static VideoMetadata createLiveTestMetadata() {
        return new VideoMetadata.Builder()
            .setId("test live stream id")
            .setVideoUrl("https://live-cache.example/live/test.isml/.mpd")
            .setCardImageUrl("https://images.example/Content/img/poster-fallback.png")
            .setDuration(0L)
            .setLive(true)
            .setTitle("Live TV Test Stream")
            .build();
    }
}
