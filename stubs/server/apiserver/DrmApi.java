package apiserver;

import static apiserver.Json.obj;
import static apiserver.Store.str;

import apiserver.Router.ApiError;
import apiserver.Router.Reply;
import apiserver.Router.Request;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Playback rights. Devices are registered against the account's device limit and can be listed
 * and removed (within the removal allowance). Licences are never issued, and of the DRM sessions
 * only a subscribed account's download sessions (so its downloads are made and fetched, and end at
 * the licence): the other requests are refused with 403, naming the device-limit or home-network
 * rule when one applies. Key metadata, watermark tokens and the concurrent-stream count are
 * answered from state.
 */
final class DrmApi extends Api {
    private static final String ERRORS = "https://api.example/errors/";
    /** The error type base the player's own session request knows. */
    private static final String PLAYER_ERRORS = "https://streaming.example/errors/";
    private static final long PROXIMITY_HOLD_SECONDS = 4 * 3600;

    /** account id -> the TV device that holds the home (proximity) mode, and since when */
    private final Map<String, String> proximityHolder = new HashMap<>();
    private final Map<String, Instant> proximitySince = new HashMap<>();
    /** account id -> device id -> last stream check */
    private final Map<String, Map<String, Instant>> streams = new HashMap<>();

    DrmApi(Store store, Content content) {
        super(store, content);
    }

    @Override
    void register(Router r) {
        r.add("GET", "key-meta/{contentId}", this::keyMeta);
        r.add("POST", "key-meta/{contentId}", this::keyMeta);
        r.add("POST", "licenseServer/**", this::refuseLicence);
        r.add("GET", "licenseServer/**", this::refuseLicence);
        r.add("POST", "license/**", this::refuseLicence);
        r.add("POST", "api/cs-mobile/user-manager/{v}/vod-authorisation", this::vodAuthorisation);
        r.add("POST", "api/vod-auth/entitlement/session", this::entitlementSession);
        r.add("GET", "api/cs-mobile/user-manager/{v}/getConcurrentSession", this::concurrentSession);
        r.add("GET", "api/cs-mobile/user-manager/{v}/getDevices", this::devices);
        r.add("DELETE", "api/cs-mobile/user-manager/{v}/deregisterDevice", this::deregister);
        r.add("POST", "api/example_app/play_stream/access_token", this::watermark);
        r.add("POST", "api/dstv_now/play_stream/access_token", this::watermark);
    }

    /** Key id (derived from the content id) and its Widevine PSSH, for known videos and channels. */
    private Reply keyMeta(Request q) {
        String id = q.path("contentId");
        String item = itemId(id);
        boolean known = content.videos.containsKey(item) || epg.channel(item) != null;
        if (!known) {
            throw notFound("Content " + id);
        }
        UUID keyId = keyId(item);
        return Reply.ok(obj("contentId", id, "accountId", "local-account", "keyId", keyId.toString(),
                "widevinePssh", pssh(keyId)));
    }

    /** The video or channel an id names, as a manifest-item id ("man-" id, "_ext" suffix) or plainly. */
    static String itemId(String id) {
        return id.replaceFirst("^man-", "").replaceFirst("_ext$", "");
    }

    /** The content key's id of a video or channel: the same for each form of its id. */
    static UUID keyId(String item) {
        return UUID.nameUUIDFromBytes(item.getBytes(StandardCharsets.UTF_8));
    }

    /** A Widevine PSSH box (base64) naming the key id. */
    static String pssh(UUID keyId) {
        ByteBuffer key = ByteBuffer.allocate(16).putLong(keyId.getMostSignificantBits()).putLong(keyId.getLeastSignificantBits());
        byte[] data = new byte[18];
        data[0] = 0x12;
        data[1] = 0x10;
        System.arraycopy(key.array(), 0, data, 2, 16);
        ByteBuffer box = ByteBuffer.allocate(32 + data.length);
        box.putInt(32 + data.length).put("pssh".getBytes(StandardCharsets.US_ASCII)).putInt(0);
        box.putLong(0xedef8ba979d64aceL).putLong(0xa3c827dcd51d21edL).putInt(data.length).put(data);
        return Base64.getEncoder().encodeToString(box.array());
    }

    /** Licences are never issued here. */
    private Reply refuseLicence(Request q) {
        throw new ApiError(403, obj("code", "130403", "message", "A licence cannot be issued for this content.",
                "errorCode", "130403", "errorMessage", "A licence cannot be issued for this content."));
    }

    /** Registers the device when there is room; 403 with the device-limit type when there is not. */
    private boolean registerDevice(Store.Account account, String deviceId, String name, String type) {
        if (deviceId == null || deviceId.isEmpty()) {
            return false;
        }
        if (account.devices.containsKey(deviceId)) {
            return false;
        }
        if (account.devices.size() >= account.limit("maxDevices")) {
            return true;
        }
        account.devices.put(deviceId, obj("deviceId", deviceId, "deviceName", name == null || name.isEmpty() ? deviceId : name,
                "deviceType", type == null ? "" : type, "status", "ACTIVE", "registered", Content.TIME.format(store.now())));
        return false;
    }

    private static boolean isTv(String deviceType) {
        String t = deviceType == null ? "" : deviceType.toLowerCase(Locale.ROOT);
        return t.contains("leanback") || t.contains("tv") || t.contains("stb");
    }

    /**
     * A 403 problem body. The player's session request (its Content-Type is exactly
     * application/json, without a charset) gets the error type base the player compares with.
     */
    private ApiError problem(Request q, String type, String title, String detail) {
        boolean player = "application/json".equalsIgnoreCase(str(q.header("Content-Type")));
        return new ApiError(403, obj("type", (player ? PLAYER_ERRORS : ERRORS) + type, "title", title, "detail", detail, "status", "403",
                "timestamp", Content.TIME.format(store.now())));
    }

    /**
     * Always 403 {errorCode, errorMessage}, in the app's numeric codes: the device limit (9) when it
     * applies, no subscription (-2002), else the session refusal.
     */
    private Reply vodAuthorisation(Request q) {
        Store.Account account = account(q);
        synchronized (store) {
            if (registerDevice(account, q.param("deviceId"), q.param("deviceName"), q.param("deviceType"))) {
                throw new ApiError(403, obj("errorCode", "9",
                        "errorMessage", "This account already has " + account.limit("maxDevices") + " registered devices."));
            }
        }
        if (account.list("packages").isEmpty()) {
            throw new ApiError(403, obj("errorCode", "-2002", "errorMessage", "This account has no active subscription."));
        }
        throw new ApiError(403, obj("errorCode", "DRM_SESSION_REFUSED", "errorMessage", "DRM sessions are not issued by this server."));
    }

    /**
     * A subscribed account's download session; else 403 {type, title, detail, status}: device
     * limit, TV outside the home network, home mode held by another TV, no subscription, or the
     * session refusal.
     */
    private Reply entitlementSession(Request q) {
        Store.Account account = account(q);
        Map<String, Object> body = q.jsonBody();
        String deviceId = str(body.get("device_id"));
        String deviceType = str(body.get("device_type"));
        synchronized (store) {
            if (registerDevice(account, deviceId, str(body.get("device_name")), deviceType)) {
                throw problem(q, "device-management/device-limit-reached", "Device limit reached",
                        "This account already has " + account.limit("maxDevices") + " registered devices.");
            }
            if (isTv(deviceType)) {
                if (!account.list("homeNetworks").contains(q.clientIp())) {
                    throw problem(q, "proximity/no-leanback-outside-home", "Not at home",
                            "TV playback is only available on your home network.");
                }
                String holder = proximityHolder.get(account.id);
                Instant since = proximitySince.get(account.id);
                if (holder != null && !holder.equals(deviceId) && since.plusSeconds(PROXIMITY_HOLD_SECONDS).isAfter(store.now())) {
                    throw problem(q, "proximity/proximity-mode-already-in-use", "Home mode in use",
                            "Another TV on your home network is using home mode.");
                }
                proximityHolder.put(account.id, deviceId);
                proximitySince.put(account.id, store.now());
            }
        }
        if (account.list("packages").isEmpty()) {
            throw problem(q, "entitlement/not-entitled", "No subscription", "This account has no active subscription.");
        }
        if ("download".equals(str(body.get("session_type")))) {
            return Reply.ok(obj("session", UUID.randomUUID().toString(), "session_type", "download",
                    "expiry_date", Content.TIME.format(store.now().plusSeconds(3600)), "streaming_filter", ""));
        }
        throw problem(q, "entitlement/session-refused", "Playback session refused", "DRM sessions are not issued by this server.");
    }

    /** Counts the devices that checked in within the last five minutes; more than two is over the limit. */
    private Reply concurrentSession(Request q) {
        Store.Account account = account(q);
        String deviceId = str(q.param("deviceId"));
        int active = 0;
        synchronized (streams) {
            Map<String, Instant> seen = streams.computeIfAbsent(account.id, k -> new HashMap<>());
            seen.put(deviceId, store.now());
            for (Instant t : seen.values()) {
                if (t.plusSeconds(300).isAfter(store.now())) {
                    active++;
                }
            }
        }
        Map<String, Object> body = obj("sessionCount", active, "maxSessions", 2, "deviceId", deviceId,
                "sessionType", q.param("sessionType"), "assetTag", q.param("assetTag"));
        if (active > 2) {
            body.put("errorCode", "CONCURRENT_SESSION_LIMIT");
            body.put("errorMessage", "Too many devices are streaming on this account.");
            throw new ApiError(403, body);
        }
        return Reply.ok(body);
    }

    private Reply devices(Request q) {
        Store.Account account = account(q);
        synchronized (store) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> d : account.devices.values()) {
                list.add(obj("deviceId", d.get("deviceId"), "deviceName", d.get("deviceName"), "deviceType", d.get("deviceType"),
                        "status", d.get("status")));
            }
            return Reply.ok(obj("deviceRegistrations", list,
                    "availableDeviceRegistrations", Math.max(0, account.limit("maxDevices") - account.devices.size()),
                    "availableDeviceDeRegistrations", Math.max(0, account.limit("maxDeregistrations") - account.deregistrationsUsed)));
        }
    }

    /** Removes a registered device, using one of the account's removals. */
    private Reply deregister(Request q) {
        Store.Account account = account(q);
        String deviceId = str(q.param("deviceId"));
        synchronized (store) {
            if (!account.devices.containsKey(deviceId)) {
                throw new ApiError(404, obj("errorCode", "DEVICE_NOT_REGISTERED", "errorMessage", "Device " + deviceId + " is not registered."));
            }
            if (account.deregistrationsUsed >= account.limit("maxDeregistrations")) {
                throw new ApiError(403, obj("errorCode", "DEVICE_DEREGISTRATION_LIMIT_REACHED",
                        "errorMessage", "No more devices can be removed for now.",
                        "type", ERRORS + "device-management/device-de-registration-limit-reached", "status", "403"));
            }
            account.devices.remove(deviceId);
            account.deregistrationsUsed++;
            if (deviceId.equals(proximityHolder.get(account.id))) {
                proximityHolder.remove(account.id);
            }
        }
        return Reply.ok(obj("deviceId", deviceId, "status", "DEREGISTERED"));
    }

    /** A short-lived token naming the channel, for the on-screen watermark. */
    private Reply watermark(Request q) {
        Store.Session session = session(q);
        if (session == null) {
            throw unauthorized();
        }
        String tag = str(q.query.get("channel_tag"));
        if (tag.isEmpty()) {
            throw badRequest("channel_tag is required");
        }
        Map<String, Object> channel = epg.channel(tag);
        if (channel == null) {
            throw notFound("Channel " + tag);
        }
        long now = store.now().getEpochSecond();
        String payload = Store.b64(Json.write(obj("sub", session.account.id, "channel", str(channel.get("tag")),
                "profile", profileId(q), "iat", now, "exp", now + 300)));
        return Reply.ok(obj("access_token", Store.b64("{\"alg\":\"none\"}") + "." + payload + "."));
    }
}
