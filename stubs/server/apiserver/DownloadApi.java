/*
 * Serves an account's download records under two path roots that share the same seven handlers,
 * keeping each record as a map in the account's downloads keyed by a generated id. Every handler
 * that reads or changes records does so while holding the store's lock. Listing, info, creation
 * and sync first run the expiry pass, which marks any live record whose "ultimate" instant has
 * passed as deleted and counts the rest against the account limit. Completion and first play can
 * only move that instant earlier, because each keeps the sooner of the new deadline and the
 * current bound.
 */
package apiserver;

import static apiserver.Json.obj;
import static apiserver.Store.map;
import static apiserver.Store.maps;
import static apiserver.Store.num;
import static apiserver.Store.str;

import apiserver.Router.ApiError;
import apiserver.Router.Reply;
import apiserver.Router.Request;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The download manager: which videos the account has downloaded to which device, with the
 * account's limit on active downloads and the expiry rules (30 days to finish, 48 hours after
 * first play, never past the video's own expiry). States: 0 created, 5 complete, 6 played,
 * 3 deleted.
 */
final class DownloadApi extends Api {
    static final int CREATED = 0;
    static final int COMPLETE = 5;
    static final int PLAYED = 6;
    static final int DELETED = 3;
    private static final int COMPLETE_WINDOW = 30 * 86400;
    private static final int PLAYED_WINDOW = 48 * 3600;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

    DownloadApi(Store store, Content content) {
        super(store, content);
    }

    @Override
    void register(Router r) {
        for (String root : new String[] {"api/download-manager/v2/download", "download-manager/v2/download"}) {
            r.add("GET", root + "/list", this::list);
            r.add("GET", root + "/userDownloadInfo", this::info);
            r.add("POST", root + "/sync", this::sync);
            r.add("POST", root, this::create);
            r.add("DELETE", root + "/delete/{id}", this::delete);
            r.add("PUT", root + "/{id}/complete", this::complete);
            r.add("PUT", root + "/{id}/played", this::played);
        }
    }

    private static ApiError error(int status, int code, String message) {
        return new ApiError(status, obj("errorCode", code, "errorMessage", message, "reason", message));
    }

    private String iso(Instant instant) {
        return ISO.format(instant.truncatedTo(java.time.temporal.ChronoUnit.SECONDS).atOffset(ZoneOffset.UTC));
    }

    private Instant date(Map<String, Object> body) {
        String text = str(body.get("date"));
        try {
            return text.isEmpty() ? store.now() : OffsetDateTime.parse(text).toInstant();
        } catch (DateTimeParseException e) {
            throw badRequest("date must be an ISO offset date-time");
        }
    }

    /** Expires downloads whose time is up, then counts the live ones. */
    private int active(Store.Account account) {
        int count = 0;
        for (Map<String, Object> d : account.downloads.values()) {
            int state = num(d.get("downloadState"), 0);
            if (state != DELETED && Instant.parse(str(d.get("ultimate"))).isBefore(store.now())) {
                d.put("downloadState", DELETED);
            } else if (state != DELETED) {
                count++;
            }
        }
        return count;
    }

    private Map<String, Object> itemJson(Map<String, Object> d) {
        return obj("downloadId", d.get("downloadId"), "assetId", d.get("assetId"), "assetTitle", d.get("assetTitle"),
                "assetPosterImageURL", d.get("assetPosterImageURL"), "deviceId", d.get("deviceId"), "deviceName", d.get("deviceName"),
                "downloadState", d.get("downloadState"), "progress", d.get("progress"),
                "seasonNumber", d.get("seasonNumber"), "episodeNumber", d.get("episodeNumber"),
                "ultimateExpiryDate", iso(Instant.parse(str(d.get("ultimate")))));
    }

    private Map<String, Object> find(Store.Account account, String id) {
        Map<String, Object> d = account.downloads.get(id);
        if (d == null || num(d.get("downloadState"), 0) == DELETED) {
            throw error(404, 1101, "Download " + id + " does not exist");
        }
        return d;
    }

    private Reply list(Request q) {
        Store.Account account = account(q);
        List<Object> items = new ArrayList<>();
        synchronized (store) {
            active(account);
            for (Map<String, Object> d : account.downloads.values()) {
                if (num(d.get("downloadState"), 0) != DELETED) {
                    items.add(itemJson(d));
                }
            }
        }
        return Reply.ok(items);
    }

    private Reply info(Request q) {
        Store.Account account = account(q);
        synchronized (store) {
            int active = active(account);
            int max = account.limit("maxActiveDownloads");
            return Reply.ok(obj("activeDownloadCount", active, "maximumAllowedActiveDownloadCount", max,
                    "remainingAllowedDownloadCount", Math.max(0, max - active), "totalHistoricalDownloadCount", account.historicalDownloads));
        }
    }

    /**
     * {genref, assetId, deviceId, deviceName, platformId, productId} -> the new download. Errors:
     * 404/1400 unknown video, 409/1100 already downloaded to that device, 403/1299 limit reached.
     */
    private Reply create(Request q) {
        Store.Account account = account(q);
        Map<String, Object> body = q.jsonBody();
        String genref = str(body.get("genref"));
        Content.Video video = content.videoByGenref(genref.isEmpty() ? str(body.get("assetId")) : genref);
        if (video == null) {
            throw error(404, 1400, "No video for " + genref);
        }
        String deviceId = str(body.get("deviceId"));
        if (deviceId.isEmpty()) {
            throw badRequest("deviceId is required");
        }
        synchronized (store) {
            int active = active(account);
            for (Map<String, Object> d : account.downloads.values()) {
                if (num(d.get("downloadState"), 0) != DELETED && d.get("assetId").equals(video.id()) && d.get("deviceId").equals(deviceId)) {
                    throw error(409, 1100, video.title() + " is already downloaded to this device");
                }
            }
            if (active >= account.limit("maxActiveDownloads")) {
                throw error(403, 1299, "The limit of " + account.limit("maxActiveDownloads") + " active downloads is reached");
            }
            Instant expiry = Instant.parse(str(content.videoJson(q.base(), video).get("expiryDateTime")).replace("+00:00", "Z"));
            Instant ultimate = store.now().plusSeconds(COMPLETE_WINDOW).isBefore(expiry) ? store.now().plusSeconds(COMPLETE_WINDOW) : expiry;
            String id = store.newId("dl-");
            Map<String, Object> d = obj("downloadId", id, "assetId", video.id(), "genref", video.genref(), "assetTitle", video.title(),
                    "assetPosterImageURL", q.base() + "/images/poster/" + video.id() + "?size=MEDIUM",
                    "deviceId", deviceId, "deviceName", str(body.get("deviceName")), "downloadState", CREATED, "progress", 0,
                    "seasonNumber", video.season, "episodeNumber", video.episode(), "ultimate", ultimate.toString(),
                    "expiry", expiry.toString());
            account.downloads.put(id, d);
            account.historicalDownloads++;
            return Reply.ok(obj("downloadId", id, "assetId", video.id(), "downloadURL", q.base() + "/media/" + video.id() + "/download.mpd",
                    "completeExpiryInSeconds", COMPLETE_WINDOW, "playedExpiryInSeconds", PLAYED_WINDOW,
                    "ultimateExpiryDate", iso(ultimate), "downloadState", CREATED));
        }
    }

    private Reply delete(Request q) {
        Store.Account account = account(q);
        synchronized (store) {
            Map<String, Object> d = find(account, q.path("id"));
            d.put("downloadState", DELETED);
            return Reply.ok(obj("downloadId", d.get("downloadId"), "downloadState", DELETED, "successful", true));
        }
    }

    private Instant earliest(Instant a, Instant b) {
        return a.isBefore(b) ? a : b;
    }

    /** {date} the file finished: it then lasts 30 days from that date (within the video's expiry). */
    private Reply complete(Request q) {
        Store.Account account = account(q);
        Instant date = date(q.jsonBody());
        synchronized (store) {
            Map<String, Object> d = find(account, q.path("id"));
            if (num(d.get("downloadState"), 0) == CREATED) {
                d.put("downloadState", COMPLETE);
                d.put("progress", 100);
                d.put("ultimate", earliest(date.plusSeconds(COMPLETE_WINDOW), Instant.parse(str(d.get("expiry")))).toString());
            }
            return Reply.ok(obj("downloadId", d.get("downloadId"), "playedExpiryInSeconds", PLAYED_WINDOW,
                    "ultimateExpiryDate", iso(Instant.parse(str(d.get("ultimate")))), "downloadState", d.get("downloadState")));
        }
    }

    /** {date} of first play: the download then expires 48 hours later at the latest. */
    private Reply played(Request q) {
        Store.Account account = account(q);
        Instant date = date(q.jsonBody());
        synchronized (store) {
            Map<String, Object> d = find(account, q.path("id"));
            if (num(d.get("downloadState"), 0) != PLAYED) {
                d.put("downloadState", PLAYED);
                d.put("ultimate", earliest(date.plusSeconds(PLAYED_WINDOW), Instant.parse(str(d.get("ultimate")))).toString());
            }
            return Reply.ok(obj("downloadId", d.get("downloadId"), "ultimateExpiryDate", iso(Instant.parse(str(d.get("ultimate")))),
                    "downloadState", d.get("downloadState")));
        }
    }

    /** Takes the device's view of each download (state, progress) and answers with the server's, or a failure per item. */
    private Reply sync(Request q) {
        Store.Account account = account(q);
        Object body = q.jsonValue();
        List<Object> success = new ArrayList<>();
        List<Object> failures = new ArrayList<>();
        synchronized (store) {
            active(account);
            for (Map<String, Object> item : maps(body instanceof Map ? map(body).get("items") : body)) {
                String id = str(item.get("downloadId"));
                Map<String, Object> d = account.downloads.get(id);
                if (d == null) {
                    failures.add(obj("downloadId", id, "errorCode", 1101, "errorMessage", "Download does not exist"));
                } else if (num(d.get("downloadState"), 0) == DELETED) {
                    failures.add(obj("downloadId", id, "errorCode", 1301, "errorMessage", "Download was deleted or has expired"));
                } else if (!str(item.get("deviceId")).isEmpty() && !item.get("deviceId").equals(d.get("deviceId"))) {
                    failures.add(obj("downloadId", id, "errorCode", 1301, "errorMessage", "Download belongs to another device"));
                } else {
                    int state = num(item.get("downloadState"), num(d.get("downloadState"), 0));
                    if (state == DELETED) {
                        d.put("downloadState", DELETED);
                    } else if (num(d.get("downloadState"), 0) == CREATED) {
                        d.put("progress", Math.max(0, Math.min(100, num(item.get("progress"), 0))));
                    }
                    success.add(itemJson(d));
                }
            }
        }
        return Reply.ok(obj("success", success, "failures", failures));
    }
}
