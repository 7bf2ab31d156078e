package apiserver;

import static apiserver.Store.map;
import static apiserver.Store.maps;
import static apiserver.Store.num;
import static apiserver.Store.str;

import apiserver.Router.Reply;
import apiserver.Router.Request;

import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stream addresses that answers give: a Widevine-protected DASH manifest for each video
 * (stream and download) and live channel, computed from its data (duration, the configured video
 * qualities), and the segments it names, all from one small shipped fMP4 file (data/media/stream.mp4:
 * a video and an audio track, no samples). The key id is the one key-meta gives for the same item.
 */
final class StreamApi extends Api {
    private static final int SEGMENT_SECONDS = 60;

    StreamApi(Store store, Content content) {
        super(store, content);
    }

    @Override
    void register(Router r) {
        r.add("GET", "media/{id}/manifest.mpd", this::videoManifest);
        r.add("GET", "media/{id}/download.mpd", this::videoManifest);
        r.add("GET", "media/{id}/{rep}/{segment}", this::segment);
        r.add("GET", "live/{id}/manifest.mpd", this::liveManifest);
        r.add("GET", "live/{id}/{rep}/{segment}", this::segment);
    }

    private Reply videoManifest(Request q) {
        Content.Video video = content.videos.get(q.path("id"));
        if (video == null) {
            throw notFound("Video " + q.path("id"));
        }
        return mpd("type=\"static\" mediaPresentationDuration=\"PT" + video.duration() + "S\"", video.id());
    }

    /** A live window that began at the start of today (the server's clock). */
    private Reply liveManifest(Request q) {
        if (epg.channel(q.path("id")) == null) {
            throw notFound("Channel " + q.path("id"));
        }
        Instant start = store.now().truncatedTo(ChronoUnit.DAYS);
        return mpd("type=\"dynamic\" availabilityStartTime=\"" + start + "\" publishTime=\"" + store.now().truncatedTo(ChronoUnit.SECONDS)
                + "\" minimumUpdatePeriod=\"PT" + SEGMENT_SECONDS + "S\" timeShiftBufferDepth=\"PT2H\" suggestedPresentationDelay=\"PT10S\"",
                q.path("id"));
    }

    private Reply mpd(String presentation, String item) {
        UUID keyId = DrmApi.keyId(item);
        String protection = "<ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"cenc\" cenc:default_KID=\"" + keyId + "\"/>"
                + "<ContentProtection schemeIdUri=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\"><cenc:pssh>" + DrmApi.pssh(keyId)
                + "</cenc:pssh></ContentProtection>"
                + "<SegmentTemplate timescale=\"1\" duration=\"" + SEGMENT_SECONDS + "\" startNumber=\"1\""
                + " initialization=\"$RepresentationID$/init.mp4\" media=\"$RepresentationID$/$Number$.m4s\"/>";
        StringBuilder video = new StringBuilder();
        for (Object quality : qualities()) {
            long bitrate = (long) num(map(quality).getOrDefault("value", map(quality).get("maxBitrate")), 0);
            // Auto caps nothing (the largest int), so it is no rendition of its own.
            if (bitrate > 0 && bitrate < Integer.MAX_VALUE) {
                video.append("<Representation id=\"v").append(bitrate).append("\" bandwidth=\"").append(bitrate)
                        .append("\" codecs=\"avc1.42C00D\" width=\"64\" height=\"64\"/>");
            }
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:cenc=\"urn:mpeg:cenc:2013\" "
                + presentation + " profiles=\"urn:mpeg:dash:profile:isoff-live:2011\" minBufferTime=\"PT2S\"><Period id=\"0\" start=\"PT0S\">"
                + "<AdaptationSet id=\"1\" contentType=\"video\" mimeType=\"video/mp4\">" + protection + video + "</AdaptationSet>"
                + "<AdaptationSet id=\"2\" contentType=\"audio\" mimeType=\"audio/mp4\" lang=\"en\">" + protection
                + "<Representation id=\"a128000\" bandwidth=\"128000\" codecs=\"mp4a.40.2\" audioSamplingRate=\"44100\"/></AdaptationSet>"
                + "</Period></MPD>\n";
        return Reply.text(200, "application/dash+xml", xml);
    }

    /** The video qualities that the configuration offers the app (the video_quality flag's items). */
    private List<Object> qualities() {
        for (Map<String, Object> flag : maps(store.config.get("flags"))) {
            if ("video_quality".equals(str(flag.get("flagKey")))) {
                Object items = map(flag.get("variantAttachment")).get("items");
                return Json.parse(items instanceof String ? (String) items : Json.write(items)) instanceof List<?> list
                        ? new ArrayList<Object>(list) : List.of();
            }
        }
        return List.of();
    }

    /** Every initialization and media segment: the shipped file. */
    private Reply segment(Request q) throws Exception {
        if (content.videos.get(q.path("id")) == null && epg.channel(q.path("id")) == null) {
            throw notFound("Stream " + q.path("id"));
        }
        return new Reply(200, "video/mp4", Files.readAllBytes(store.dataDir.resolve("media/stream.mp4")));
    }
}
