package apiserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's data (read once from the data folder) and its in-memory state: sign-in sessions
 * and their tokens, and per account the profiles, bookmarks, watchlists, downloads, registered
 * devices and recordings.
 */
final class Store {
    final Path dataDir;
    final Clock clock;
    final Map<String, Object> users;
    final Map<String, Object> catalogue;
    final Map<String, Object> channels;
    final Map<String, Object> config;
    final Map<String, Object> menu;

    private final byte[] tokenKey = new byte[32];
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Nonces handed out for device attestation, each usable once. */
    final Set<String> nonces = new LinkedHashSet<>();

    Store(Path dataDir, Clock clock) throws IOException {
        this.dataDir = dataDir;
        this.clock = clock;
        random.nextBytes(tokenKey);
        users = read("users.json");
        catalogue = read("catalogue.json");
        channels = read("channels.json");
        config = read("config.json");
        menu = read("menu.json");
        for (Map<String, Object> data : maps(users.get("accounts"))) {
            Account account = new Account(data);
            accounts.put(account.id, account);
        }
    }

    /** The data folder: the given one, else -Dapiserver.data, else stubs/server/data above the working directory. */
    static Path findDataDir(Path given) {
        if (given != null) {
            return given;
        }
        String property = System.getProperty("apiserver.data");
        if (property != null) {
            return Paths.get(property);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/server/data");
            if (Files.isDirectory(candidate)) {
                return candidate;
            }
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/server/data not found; pass the data folder");
    }

    private Map<String, Object> read(String name) throws IOException {
        return Json.parseObject(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
    }

    Instant now() {
        return clock.instant();
    }

    String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    // ----- accounts and sign-in -----

    /** One account from users.json with its changing state. */
    final class Account {
        final String id;
        final Map<String, Object> data;
        final List<Map<String, Object>> profiles = new ArrayList<>();
        /** profile id -> genref -> bookmark */
        final Map<String, Map<String, Map<String, Object>>> bookmarks = new HashMap<>();
        /** profile id -> item ids on the watchlist */
        final Map<String, Set<String>> watchlists = new HashMap<>();
        final Map<String, Map<String, Object>> downloads = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
        final List<Map<String, Object>> recordings = new ArrayList<>();
        int deregistrationsUsed;
        int historicalDownloads;

        Account(Map<String, Object> data) {
            this.id = str(data.get("id"));
            this.data = data;
            for (Map<String, Object> profile : maps(data.get("profiles"))) {
                profiles.add(Json.copy(profile));
            }
            for (Map<String, Object> device : maps(data.get("devices"))) {
                devices.put(str(device.get("deviceId")), Json.copy(device));
            }
        }

        String email() {
            return str(data.get("email"));
        }

        int limit(String key) {
            Object value = data.get(key);
            return value instanceof Number ? ((Number) value).intValue() : 0;
        }

        List<String> list(String key) {
            List<String> values = new ArrayList<>();
            if (data.get(key) instanceof List) {
                for (Object value : (List<?>) data.get(key)) {
                    values.add(str(value));
                }
            }
            return values;
        }

        /** The profile named by x-profile-id, else the first one. */
        Map<String, Object> profile(String profileId) {
            for (Map<String, Object> profile : profiles) {
                if (profile.get("id").equals(profileId)) {
                    return profile;
                }
            }
            return profiles.isEmpty() ? null : profiles.get(0);
        }

        String profileKey(String profileId) {
            Map<String, Object> profile = profile(profileId);
            return profile == null ? "" : str(profile.get("id"));
        }

        Map<String, Map<String, Object>> bookmarks(String profileId) {
            return bookmarks.computeIfAbsent(profileKey(profileId), k -> new LinkedHashMap<>());
        }

        Set<String> watchlist(String profileId) {
            return watchlists.computeIfAbsent(profileKey(profileId), k -> new LinkedHashSet<>());
        }
    }

    /** A signed-in session: one account, one current access token and one id token. */
    static final class Session {
        final String id;
        final Account account;
        String trackingId;

        Session(String id, Account account) {
            this.id = id;
            this.account = account;
        }
    }

    synchronized Account accountByEmail(String email) {
        for (Account account : accounts.values()) {
            if (account.email().equalsIgnoreCase(email == null ? "" : email.trim())) {
                return account;
            }
        }
        return null;
    }

    synchronized Account checkPassword(String email, String password) {
        Account account = accountByEmail(email);
        return account != null && str(account.data.get("password")).equals(password) ? account : null;
    }

    synchronized Session openSession(Account account) {
        Session session = new Session(newId("s"), account);
        session.trackingId = newId("t");
        sessions.put(session.id, session);
        return session;
    }

    synchronized void closeSession(Session session) {
        sessions.remove(session.id);
    }

    private int seconds(String key, int fallback) {
        Object tokens = users.get("tokens");
        Object value = tokens instanceof Map ? ((Map<?, ?>) tokens).get(key) : null;
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    int accessTokenSeconds() {
        return seconds("accessTokenSeconds", 3600);
    }

    /** A signed token of the given kind ("access" or "id") for the session, in JWT form. */
    String issueToken(Session session, String kind) {
        long now = now().getEpochSecond();
        long lifetime = "id".equals(kind) ? seconds("idTokenSeconds", 2592000) : accessTokenSeconds();
        Account account = session.account;
        Map<String, Object> claims = Json.obj(
                "iss", str(((Map<?, ?>) users.get("tokens")).get("issuer")),
                "sub", account.id,
                "email", account.email(),
                "name", account.data.get("name"),
                "connect_id", account.data.get("connectId"),
                "country", account.data.get("country"),
                "typ", kind,
                "sid", session.id,
                "jti", newId(""),
                "iat", now,
                "exp", now + lifetime);
        String header = b64(Json.write(Json.obj("alg", "HS256", "typ", "JWT")));
        String payload = b64(Json.write(claims));
        return header + "." + payload + "." + sign(header + "." + payload);
    }

    /**
     * The session of a token of the given kind, or null when the token is not one this server
     * signed, is of another kind, has expired (unless allowExpired) or its session was closed.
     */
    synchronized Session sessionOf(String token, String kind, boolean allowExpired) {
        Map<String, Object> claims = claims(token);
        if (claims == null || !kind.equals(claims.get("typ"))) {
            return null;
        }
        Object exp = claims.get("exp");
        if (!allowExpired && (!(exp instanceof Number) || ((Number) exp).longValue() <= now().getEpochSecond())) {
            return null;
        }
        return sessions.get(str(claims.get("sid")));
    }

    /** The verified claims of a token, or null. */
    Map<String, Object> claims(String token) {
        if (token == null) {
            return null;
        }
        if (token.regionMatches(true, 0, "Bearer ", 0, 7)) {
            token = token.substring(7).trim();
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3 || !sign(parts[0] + "." + parts[1]).equals(parts[2])) {
            return null;
        }
        try {
            return Json.parseObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenKey, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String b64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    String randomCode(int length, String alphabet) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    // ----- small helpers for parsed JSON -----

    static String str(Object value) {
        return value == null ? "" : value instanceof Double && (Double) value == Math.rint((Double) value)
                ? String.valueOf(((Double) value).longValue()) : value.toString();
    }

    static int num(Object value, int fallback) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? fallback : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object value) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                if (item instanceof Map) {
                    list.add((Map<String, Object>) item);
                }
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    static List<String> strings(Object value) {
        List<String> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(str(item));
            }
        }
        return list;
    }
}
