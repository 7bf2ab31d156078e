/*
 * Imitates the sign-in and identity endpoints with in-memory state: accounts, sessions, tokens and
 * nonces come from Store, while TV one-time-code registrations live in a map guarded by this
 * object's monitor, which verifyTv and cancelTv signal with notifyAll to wake a waiting tvEvents
 * stream.
 */
package apiserver;

import static apiserver.Json.list;
import static apiserver.Json.obj;
import static apiserver.Store.str;

import apiserver.Router.ApiError;
import apiserver.Router.Reply;
import apiserver.Router.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign-in and who the user is: the sign-in page and its token redirect, token refresh, password
 * confirmation, the TV one-time-code sign-in (with an event stream for the waiting TV), device
 * attestation nonces, user info, home-network (proximity) status and the caller's public address
 * (the root path, as the address lookup asks for it).
 */
final class AuthApi extends Api {

    /** A TV waiting for a phone to confirm its code. */
    private static final class Registration {
        final String id;
        final String deviceId;
        final String userCode;
        final Instant expiry;
        Store.Session approved;
        boolean cancelled;

        Registration(String id, String deviceId, String userCode, Instant expiry) {
            this.id = id;
            this.deviceId = deviceId;
            this.userCode = userCode;
            this.expiry = expiry;
        }
    }

    private final Map<String, Registration> registrations = new LinkedHashMap<>();

    AuthApi(Store store, Content content) {
        super(store, content);
    }

    @Override
    void register(Router r) {
        r.add("GET", "registration/signin", this::signInPage);
        r.add("POST", "registration/signin", this::signIn);
        r.add("GET", "leanback.html", this::leanbackPage);
        r.add("POST", "connect/connect-authtoken/v2/accesstoken/refresh", this::refresh);
        r.add("POST", "connect/authproxy/service.svc/Session", this::confirmCredentials);
        r.add("POST", "api/lean-back-otp/device/registration", this::registerTv);
        r.add("POST", "api/lean-back-otp/device/verification", this::verifyTv);
        r.add("GET", "api/lean-back-otp/device/events/{id}", this::tvEvents);
        r.add("DELETE", "api/lean-back-otp/device/events/{id}", this::cancelTv);
        r.add("POST", "api/android_integrity/nonce", this::nonce);
        r.add("POST", "api/android_integrity/verifyToken", this::verifyIntegrity);
        r.add("GET", "api/cs-mobile/{v}/verification/nonce", this::nonce);
        r.add("POST", "api/cs-mobile/{v}/verification/verify", this::verifyAttestation);
        r.add("GET", "api/user/info", this::userInfo);
        r.add("GET", "proximity/status", this::proximity);
        r.add("GET", "", q -> Reply.ok(obj("ip", q.clientIp())));
    }

    // ----- web sign-in -----

    private Reply signInPage(Request q) {
        String redirect = q.query.getOrDefault("redirect_uri", "");
        String state = q.query.getOrDefault("state", "");
        String error = q.query.getOrDefault("error", "");
        String hint = q.query.getOrDefault("login_hint", "");
        String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Sign in</title></head><body>"
                + "<h1>Sign in</h1>" + (error.isEmpty() ? "" : "<p id=\"error\">" + escape(error) + "</p>")
                + "<form method=\"post\" action=\"/registration/signin\">"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + escape(redirect) + "\">"
                + "<input type=\"hidden\" name=\"state\" value=\"" + escape(state) + "\">"
                + "<label>Email <input id=\"email\" name=\"email\" type=\"email\" value=\"" + escape(hint) + "\"></label>"
                + "<label>Password <input id=\"password\" name=\"password\" type=\"password\"></label>"
                + "<button id=\"signin\" type=\"submit\">Sign in</button></form></body></html>";
        return Reply.text(200, "text/html;charset=UTF-8", html);
    }

    /**
     * A form post answers with a redirect to redirect_uri (default: the app's redirect address in
     * users.json) carrying id_token and access_token, or error; a JSON post answers with the
     * tokens as JSON, 401 on a wrong password.
     */
    private Reply signIn(Request q) {
        String type = str(q.header("Content-Type"));
        boolean json = type.contains("json");
        Map<String, String> form = new LinkedHashMap<>();
        if (json) {
            q.jsonBody().forEach((k, v) -> form.put(k, str(v)));
        } else {
            form.putAll(q.formBody());
        }
        String email = form.getOrDefault("email", form.getOrDefault("username", ""));
        Store.Account account = store.checkPassword(email, form.getOrDefault("password", ""));
        String redirect = form.getOrDefault("redirect_uri", q.query.getOrDefault("redirect_uri", ""));
        if (redirect.isEmpty() && !json) {
            redirect = str(Store.map(store.users.get("tokens")).get("defaultRedirectUri"));
        }
        if (account == null) {
            if (json || redirect.isEmpty()) {
                throw new ApiError(401, obj("errorType", "invalid_credentials", "message", "Email or password is wrong",
                        "reason", "Email or password is wrong"));
            }
            return Reply.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "error=invalid_credentials"
                    + "&error_description=" + enc("Email or password is wrong"));
        }
        Store.Session session = store.openSession(account);
        String access = store.issueToken(session, "access");
        String id = store.issueToken(session, "id");
        if (json || redirect.isEmpty()) {
            return Reply.ok(obj("accessToken", access, "idToken", id, "trackingId", session.trackingId,
                    "expiresIn", store.accessTokenSeconds()));
        }
        return Reply.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "id_token=" + enc(id) + "&access_token=" + enc(access)
                + "&token_type=Bearer&expires_in=" + store.accessTokenSeconds() + "&tracking_id=" + enc(session.trackingId)
                + (form.containsKey("state") && !form.get("state").isEmpty() ? "&state=" + enc(form.get("state")) : ""));
    }

    /** The TV web sign-in: posts the credentials and hands the tokens to the app's JavaScript bridge. */
    private Reply leanbackPage(Request q) {
        String html = "<!DOCTYPE html><html><head><title>Sign in</title></head><body>"
                + "<h1>Sign in on your TV</h1><p id=\"status\"></p>"
                + "<input id=\"email\" type=\"email\"><input id=\"password\" type=\"password\"><button id=\"signin\">Sign in</button>"
                + "<script>document.getElementById('signin').onclick=function(){"
                + "var x=new XMLHttpRequest();x.open('POST','/registration/signin');x.setRequestHeader('Content-Type','application/json');"
                + "x.onload=function(){if(x.status==200){var bridge=window.android_javascript_interface;"
                + "if(bridge){bridge.onLoginSuccess(x.responseText);}document.getElementById('status').textContent='Signed in';}"
                + "else{document.getElementById('status').textContent='Sign-in failed';}};"
                + "x.send(JSON.stringify({email:document.getElementById('email').value,password:document.getElementById('password').value}));};"
                + "</script></body></html>";
        return Reply.text(200, "text/html;charset=UTF-8", html);
    }

    /** {idToken, accessToken} -> new {accessToken, idToken}; 401 {reason} when the id token is not valid. */
    private Reply refresh(Request q) {
        Map<String, Object> body = q.jsonBody();
        Store.Session session = store.sessionOf(str(body.get("idToken")), "id", false);
        if (session == null) {
            session = store.sessionOf(str(body.get("refreshToken")), "id", false);
        }
        Store.Session byAccess = store.sessionOf(str(body.get("accessToken")), "access", true);
        if (session == null || (byAccess != null && byAccess != session)) {
            throw new ApiError(401, obj("reason", session == null ? "Refresh token is unknown or expired"
                    : "Access token does not belong to this session", "errorCode", "1001"));
        }
        return Reply.ok(obj("accessToken", store.issueToken(session, "access"), "idToken", store.issueToken(session, "id")));
    }

    /** {username, password} -> {base36Id, connectId, sessionId}; 401 on a wrong password. */
    private Reply confirmCredentials(Request q) {
        Map<String, Object> body = q.jsonBody();
        Store.Account account = store.checkPassword(str(body.get("username")), str(body.get("password")));
        if (account == null) {
            throw new ApiError(401, obj("reason", "Email or password is wrong", "errorCode", "1000"));
        }
        return Reply.ok(obj("base36Id", Long.toString(Long.parseLong(account.id), 36),
                "connectId", str(account.data.get("connectId")), "sessionId", store.newId("cs")));
    }

    // ----- TV sign-in with a one-time code -----

    private synchronized Registration findRegistration(String idOrDevice) {
        for (Registration reg : registrations.values()) {
            if (reg.id.equals(idOrDevice) || reg.deviceId.equals(idOrDevice)) {
                return reg;
            }
        }
        return null;
    }

    /** {deviceId, appVersion, userAgent} -> {id, userCode, expiry}, the code valid for ten minutes. */
    private Reply registerTv(Request q) {
        Map<String, Object> body = q.jsonBody();
        String deviceId = str(body.get("deviceId"));
        if (deviceId.isEmpty()) {
            throw badRequest("deviceId is required");
        }
        Registration reg;
        synchronized (this) {
            registrations.values().removeIf(r -> r.deviceId.equals(deviceId) || r.expiry.isBefore(store.now()));
            reg = new Registration(store.newId("reg-"), deviceId, store.randomCode(5, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"),
                    store.now().plusSeconds(600));
            registrations.put(reg.id, reg);
        }
        return Reply.ok(obj("id", reg.id, "userCode", reg.userCode, "expiry", Content.TIME.format(reg.expiry)));
    }

    private Map<String, Object> tvTokens(Registration reg, String status) {
        return obj("id", reg.id, "status", status, "accessToken", store.issueToken(reg.approved, "access"),
                "idToken", store.issueToken(reg.approved, "id"), "trackingId", reg.approved.trackingId);
    }

    /** A signed-in phone confirms a TV's code: {userCode} -> {id}; 404 {message} for an unknown or expired code. */
    private Reply verifyTv(Request q) {
        Store.Account account = account(q);
        String code = str(q.jsonBody().get("userCode")).trim().toUpperCase();
        synchronized (this) {
            for (Registration reg : registrations.values()) {
                if (reg.userCode.equals(code) && !reg.cancelled && reg.expiry.isAfter(store.now())) {
                    if (reg.approved == null) {
                        reg.approved = store.openSession(account);
                        notifyAll();
                    }
                    return Reply.ok(obj("id", reg.id));
                }
            }
        }
        throw new ApiError(404, obj("message", "The code is not valid or has expired. Check the code on your TV and try again."));
    }

    private Reply cancelTv(Request q) {
        Registration reg = findRegistration(q.path("id"));
        if (reg == null) {
            throw notFound("Registration");
        }
        synchronized (this) {
            reg.cancelled = true;
            notifyAll();
        }
        return Reply.noContent();
    }

    /**
     * Server-sent events for a waiting TV: "login-update-usercode" with the current code, then
     * "login-success" with the tokens once a phone confirms it, or "login-error" when it expires
     * or is cancelled.
     */
    private Reply tvEvents(Request q) throws IOException, InterruptedException {
        Registration reg = findRegistration(q.path("id"));
        if (reg == null) {
            throw notFound("Registration");
        }
        q.exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
        q.exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        q.exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = q.exchange.getResponseBody()) {
            sendEvent(out, "login-update-usercode", obj("user_code", reg.userCode, "expiry", Content.TIME.format(reg.expiry)));
            String event;
            Map<String, Object> data;
            synchronized (this) {
                while (reg.approved == null && !reg.cancelled && reg.expiry.isAfter(store.now())) {
                    wait(Math.max(1, Math.min(1000, reg.expiry.toEpochMilli() - store.now().toEpochMilli())));
                }
                if (reg.approved != null) {
                    event = "login-success";
                    data = tvTokens(reg, "approved");
                } else {
                    event = "login-error";
                    data = obj("errorType", reg.cancelled ? "cancelled" : "expired",
                            "message", reg.cancelled ? "Sign-in was cancelled" : "The code has expired");
                }
            }
            sendEvent(out, event, data);
        } finally {
            q.exchange.close();
        }
        return Reply.HANDLED;
    }

    private static void sendEvent(OutputStream out, String name, Object data) throws IOException {
        out.write(("event: " + name + "\ndata: " + Json.write(data) + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    // ----- attestation -----

    /** A fresh single-use nonce, as plain text. */
    private Reply nonce(Request q) {
        String nonce = Store.b64(store.newId("n") + ":" + store.now().toEpochMilli());
        synchronized (store) {
            store.nonces.add(nonce);
        }
        return Reply.text(200, "text/plain;charset=UTF-8", nonce);
    }

    /**
     * true for a non-empty token from a named app; a token carrying one of this server's nonces
     * must carry an unused one.
     */
    private Reply verifyIntegrity(Request q) {
        String token = str(q.query.get("token"));
        String app = str(q.query.get("app"));
        // The app parameter only has to be non-blank; its value is not compared with anything.
        return Reply.text(200, "application/json", String.valueOf(checkToken(token) && !app.isBlank()));
    }

    private Reply verifyAttestation(Request q) {
        String attestation = str(q.jsonBody().get("signedAttestation"));
        boolean ok = checkToken(attestation);
        // All three verdicts are the one checkToken result, so they are always equal; no device or
        // signature verdict is worked out separately.
        return Reply.text(200, "text/plain;charset=UTF-8", Json.write(obj("isValidSignature", ok, "basicIntegrity", ok,
                "ctsProfileMatch", ok)));
    }

    /**
     * Accepts any non-blank token that contains an issued nonce, removing that nonce so it works
     * once, or that contains no "nonce" text at all; the token's signature and contents are not
     * otherwise checked.
     */
    private boolean checkToken(String token) {
        if (token == null || token.isBlank()) {
            return false;
        }
        synchronized (store) {
            for (String nonce : store.nonces) {
                if (token.contains(nonce)) {
                    store.nonces.remove(nonce);
                    return true;
                }
            }
        }
        return !token.contains("nonce");
    }

    // ----- the user -----

    private Reply userInfo(Request q) {
        Store.Account account = account(q);
        return Reply.ok(obj("urn:cv:dstvnow:user:packages", account.list("packages"),
                "urn:cv:dstvnow:user:connect_id", list(str(account.data.get("connectId"))),
                "urn:cv:dstvnow:user:country", list(str(account.data.get("country"))),
                "urn:cv:dstvnow:user:roles", account.list("roles"),
                "urn:cv:dstvnow:user:playbackcapabilities", account.list("playbackCapabilities")));
    }

    /** Whether the caller's address is one of the account's home networks, and its anchor decoder. */
    private Reply proximity(Request q) {
        Store.Account account = account(q);
        String ip = q.clientIp();
        List<String> home = account.list("homeNetworks");
        boolean inside = home.contains(ip);
        Map<String, Object> anchor = null;
        for (Map<String, Object> card : Store.maps(account.data.get("smartCards"))) {
            if (anchor == null && Boolean.TRUE.equals(card.get("active"))) {
                anchor = card;
            }
        }
        String code = anchor == null ? "NO_ANCHOR" : inside ? "INSIDE" : "OUTSIDE";
        String description = anchor == null ? "No active decoder is linked to this account"
                : inside ? "This device is on the home network" : "This device is away from the home network";
        // The anchor heartbeat is always reported as two minutes before store.now(), not a
        // recorded time, and the anchor address is just the first listed home network.
        return Reply.ok(obj("inside_proximity", anchor != null && inside, "proximity_status", code.toLowerCase(),
                "ip", ip, "anchor_device_type", anchor == null ? null : "DECODER",
                "anchor_device_id", anchor == null ? null : str(anchor.get("smartCardNumber")),
                "anchor_ip", home.isEmpty() ? null : home.get(0),
                "anchor_last_heartbeat", anchor == null ? null : Content.TIME.format(store.now().minusSeconds(120)),
                "proximity_status_code", code, "proximity_status_description", description));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
