/*
 * Builds ad sessions from the catalogue's "ads" section: adSession turns the trigger and position
 * query parameters into insertion points, point fills each break with creatives, and slotAd embeds
 * innerAd's description as a JSON string in adParameters. The media and tracking URLs it writes
 * lead back to media and track on the same base URL.
 */
package apiserver;

import static apiserver.Json.list;
import static apiserver.Json.obj;
import static apiserver.Store.map;
import static apiserver.Store.maps;
import static apiserver.Store.num;
import static apiserver.Store.str;

import apiserver.Router.Reply;
import apiserver.Router.Request;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The ad server the players ask for an ad session (the ad request's pulse host points here). The
 * session holds a pre-roll when asked for ("tt" has p, or no "tt"), a mid-roll at each requested
 * position ("bp") and a post-roll when asked for ("po"); each break rotates through the creatives
 * in catalogue.json. Tracking pings are counted per ad and event.
 */
final class AdApi extends Api {
    private final Map<String, Integer> pings = new java.util.TreeMap<>();

    AdApi(Store store, Content content) {
        super(store, content);
    }

    @Override
    void register(Router r) {
        r.add("GET", "proxy/distributor/v2", this::adSession);
        r.add("GET", "ads/track", this::track);
        r.add("GET", "ads/media/{file}", this::media);
    }

    private Reply adSession(Request q) {
        String base = q.base();
        Map<String, Object> ads = map(store.catalogue.get("ads"));
        List<Map<String, Object>> creatives = maps(ads.get("creatives"));
        int perBreak = Math.max(1, num(ads.get("adsPerBreak"), 1));
        List<String> triggers = q.query.containsKey("tt") ? Arrays.asList(q.query.get("tt").split(",")) : list1("p");
        // An extension request names the session it extends (tid), which keeps its id.
        String sessionId = q.query.containsKey("tid") ? q.query.get("tid") : store.newId("as-");
        List<Object> points = new ArrayList<>();
        // Seeds the creative choice from the s parameter, so the same s gives the same creatives;
        // e.g. with 3 creatives, 2 per break and rotation 4, the pre-roll takes creatives 1 and 2
        // and the next break takes 2 and 0.
        int rotation = Math.abs(str(q.query.get("s")).hashCode());
        if (triggers.contains("p")) {
            points.add(point(base, sessionId, obj("type", "EVENT", "name", "OnBeforeContent"), creatives, perBreak, rotation++));
        }
        if (q.query.containsKey("bp")) {
            for (String position : q.query.get("bp").split(",")) {
                float seconds = parse(position);
                // A position that fails to parse comes back as -1 and, like zero, adds no break.
                if (seconds > 0) {
                    points.add(point(base, sessionId, obj("type", "PROPERTY", "name", "PlaybackPosition", "operator", "GEQ",
                            "value", String.valueOf(seconds)), creatives, perBreak, rotation++));
                }
            }
        }
        if (triggers.contains("po")) {
            points.add(point(base, sessionId, obj("type", "EVENT", "name", "OnContentEnd"), creatives, perBreak, rotation));
        }
        return Reply.ok(obj("tid", sessionId, "lang", "en", "ts", store.now().toEpochMilli(), "insertionPoint", points,
                "trackingEvents", obj("tracking", list(obj("event", "sessionStart", "value", track(base, sessionId, "session", "sessionStart"))))));
    }

    private static List<String> list1(String s) {
        List<String> list = new ArrayList<>();
        list.add(s);
        return list;
    }

    private static float parse(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String track(String base, String session, String ad, String event) {
        return base + "/ads/track?session=" + session + "&ad=" + ad + "&event=" + event;
    }

    private Map<String, Object> point(String base, String session, Map<String, Object> condition,
                                      List<Map<String, Object>> creatives, int perBreak, int rotation) {
        List<Object> slots = new ArrayList<>();
        // An empty creative list gives breaks with no slots rather than failing on the modulo.
        for (int i = 0; i < perBreak && !creatives.isEmpty(); i++) {
            Map<String, Object> creative = creatives.get((rotation + i) % creatives.size());
            slots.add(obj("vast", obj("ad", list(slotAd(base, session, creative)))));
        }
        return obj("conditions", obj("condition", list(condition)), "slot", slots);
    }

    /** The slot's ad: a linear creative whose ad parameters carry the inner ad the player shows. */
    private Map<String, Object> slotAd(String base, String session, Map<String, Object> creative) {
        String id = str(creative.get("id"));
        Map<String, Object> inner = innerAd(base, session, creative);
        return obj("inLine", obj(
                "creatives", obj("creative", list(obj("linear", obj(
                        "mediaFiles", obj("mediaFile", list(obj("value", base + "/ads/media/" + id + ".mp4"))),
                        "adParameters", obj("value", Json.write(obj("ad", list(inner)))))))),
                "extensions", obj("extension", list(obj("type", "AdServer", "adInfo", obj("startAdTimeout", "5"))))));
    }

    private Map<String, Object> innerAd(String base, String session, Map<String, Object> creative) {
        String id = str(creative.get("id"));
        int seconds = num(creative.get("durationSeconds"), 15);
        List<Object> tracking = new ArrayList<>();
        for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "skip"}) {
            tracking.add(obj("event", event, "value", track(base, session, id, event)));
        }
        return obj("id", id, "inLine", obj(
                "adTitle", creative.get("title"),
                "impression", list(obj("value", track(base, session, id, "impression"))),
                "error", track(base, session, id, "error"),
                "extensions", obj("extension", list(obj("type", "AdServer", "adInfo", obj("format", "spot_standard", "startAdTimeout", "5")))),
                "creatives", obj("creative", list(obj("id", "cr-" + id, "linear", obj(
                        "duration", String.format("00:00:%02d", seconds),
                        "mediaFiles", obj("mediaFile", list(obj("width", 1280, "height", 720, "bitrate", 1500, "codec", "avc1",
                                "delivery", "progressive", "type", "video/mp4", "value", base + "/ads/media/" + id + ".mp4"))),
                        "videoClicks", obj("clickThrough", obj("value", str(creative.get("clickThrough")))),
                        "trackingEvents", obj("tracking", tracking)))))));
    }

    /**
     * The media file of a creative ("{id}.mp4"): an MP4 (ftyp, moov with its movie header and one
     * timed-text track, mdat) whose track's one empty sample lasts the creative's duration (a player
     * takes a file's duration from its tracks' samples); 404 for a creative the catalogue lacks.
     */
    private Reply media(Request q) {
        String id = q.path("file").replaceFirst("\\.mp4$", "");
        for (Map<String, Object> creative : maps(map(store.catalogue.get("ads")).get("creatives"))) {
            if (id.equals(str(creative.get("id")))) {
                int seconds = num(creative.get("durationSeconds"), 15);
                ByteBuffer mvhd = ByteBuffer.allocate(108).putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0)
                        .putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).putInt(0x00010000).putShort((short) 0x0100);
                mvhd.position(44);
                mvhd.putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x40000000);
                mvhd.position(104);
                mvhd.putInt(1);
                ByteBuffer trak = ByteBuffer.allocate(312).putInt(312).put("trak".getBytes(StandardCharsets.US_ASCII))
                        .putInt(92).put("tkhd".getBytes(StandardCharsets.US_ASCII)).putInt(3).putInt(0).putInt(0).putInt(1).putInt(0).putInt(seconds * 1000);
                trak.position(8 + 92);
                trak.putInt(212).put("mdia".getBytes(StandardCharsets.US_ASCII)).putInt(32).put("mdhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
                        .putInt(1000).putInt(seconds * 1000).putShort((short) 0x55c4).putShort((short) 0)
                        .putInt(32).put("hdlr".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).put("text".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
                        .putInt(140).put("minf".getBytes(StandardCharsets.US_ASCII)).putInt(132).put("stbl".getBytes(StandardCharsets.US_ASCII))
                        .putInt(32).put("stsd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(1).putInt(16).put("tx3g".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(1)
                        .putInt(24).put("stts".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(1).putInt(1).putInt(seconds * 1000)
                        .putInt(28).put("stsc".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(1).putInt(1).putInt(1).putInt(1)
                        .putInt(20).put("stsz".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(2).putInt(1)
                        .putInt(20).put("stco".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(1).putInt(24 + 8 + 108 + 312 + 8);
                // 462 bytes: the 24-byte ftyp, a moov of 8 + 108 + 312, and a 10-byte mdat whose 2
                // payload bytes start at offset 460, where stco points and which stsz's sample
                // size of 2 covers.
                ByteBuffer file = ByteBuffer.allocate(24 + 8 + 108 + 312 + 10);
                file.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
                file.putInt(8 + 108 + 312).put("moov".getBytes(StandardCharsets.US_ASCII)).put(mvhd.array()).put(trak.array());
                file.putInt(10).put("mdat".getBytes(StandardCharsets.US_ASCII));
                return new Reply(200, "video/mp4", file.array());
            }
        }
        throw notFound("Ad media " + id);
    }

    /** Counts one tracking ping (ad and event) and answers 200 with no body (the SDK counts only 200 as sent). */
    private Reply track(Request q) {
        String key = str(q.query.get("ad")) + ":" + str(q.query.get("event"));
        // Handlers run on the server's thread pool, so concurrent pings update the map under this
        // lock.
        synchronized (pings) {
            pings.merge(key, 1, Integer::sum);
        }
        return Reply.text(200, "text/plain", "");
    }
}
