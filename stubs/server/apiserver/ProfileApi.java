package apiserver;

import static apiserver.Json.obj;
import static apiserver.Store.maps;
import static apiserver.Store.str;
import static apiserver.Store.strings;

import apiserver.Router.ApiError;
import apiserver.Router.Reply;
import apiserver.Router.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The account's viewer profiles and the avatars to pick from. */
final class ProfileApi extends Api {

    ProfileApi(Store store, Content content) {
        super(store, content);
    }

    @Override
    void register(Router r) {
        r.add("GET", "api/cs-mobile/{v}/profiles/avatars", this::avatars);
        r.add("GET", "api/cs-mobile/{v}/profiles", this::list);
        r.add("POST", "api/cs-mobile/{v}/profiles", this::create);
        r.add("PUT", "api/cs-mobile/{v}/profiles/{id}", this::update);
        r.add("DELETE", "api/cs-mobile/{v}/profiles/{id}", this::delete);
    }

    private Map<String, Object> avatar(String base, String avatarId) {
        for (Map<String, Object> avatar : maps(store.users.get("avatars"))) {
            if (str(avatar.get("id")).equals(avatarId)) {
                return obj("id", avatar.get("id"), "uri", base + avatar.get("uri"), "tags", Json.copy(avatar.get("tags")));
            }
        }
        return null;
    }

    private Map<String, Object> profileJson(String base, Map<String, Object> p) {
        return obj("id", p.get("id"), "alias", p.get("alias"), "canDelete", Boolean.TRUE.equals(p.get("canDelete")),
                "isForceEdit", Boolean.TRUE.equals(p.get("isForceEdit")), "avatar", avatar(base, str(p.get("avatarId"))));
    }

    private Reply list(Request q) {
        Store.Account account = account(q);
        synchronized (store) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> p : account.profiles) {
                items.add(profileJson(q.base(), p));
            }
            return Reply.ok(obj("items", items, "count", items.size(), "total", items.size(), "page", 0,
                    "canAdd", account.profiles.size() < account.limit("maxProfiles")));
        }
    }

    private Reply avatars(Request q) {
        Store.Account account = account(q);
        String profileId = str(q.query.get("profileId"));
        boolean kids = false;
        synchronized (store) {
            Map<String, Object> profile = profileId.isEmpty() ? null : account.profile(profileId);
            if (profile != null && !profile.get("id").equals(profileId)) {
                throw notFound("Profile " + profileId);
            }
            Map<String, Object> current = profile == null ? null : avatar(q.base(), str(profile.get("avatarId")));
            kids = current != null && strings(current.get("tags")).contains("kids");
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> avatar : maps(store.users.get("avatars"))) {
            if (!kids || strings(avatar.get("tags")).contains("kids")) {
                items.add(avatar(q.base(), str(avatar.get("id"))));
            }
        }
        return Reply.ok(obj("items", items, "count", items.size(), "total", items.size(), "page", 0));
    }

    private void check(Store.Account account, Map<String, Object> body, String exceptId) {
        String alias = str(body.get("alias")).trim();
        if (alias.isEmpty()) {
            throw new ApiError(400, obj("errorCode", "PROFILE_ALIAS_REQUIRED", "reason", "A profile name is required"));
        }
        for (Map<String, Object> p : account.profiles) {
            if (!p.get("id").equals(exceptId) && str(p.get("alias")).equalsIgnoreCase(alias)) {
                throw new ApiError(409, obj("errorCode", "PROFILE_ALIAS_EXISTS", "reason", "A profile named " + alias + " already exists"));
            }
        }
        String avatarId = str(body.get("avatarId"));
        if (!avatarId.isEmpty() && avatar("", avatarId) == null) {
            throw new ApiError(400, obj("errorCode", "AVATAR_UNKNOWN", "reason", "Unknown avatar " + avatarId));
        }
    }

    private Reply create(Request q) {
        Store.Account account = account(q);
        Map<String, Object> body = q.jsonBody();
        synchronized (store) {
            if (account.profiles.size() >= account.limit("maxProfiles")) {
                throw new ApiError(403, obj("errorCode", "PROFILE_LIMIT_REACHED", "reason", "No more profiles can be added"));
            }
            check(account, body, null);
            String avatarId = str(body.get("avatarId"));
            Map<String, Object> profile = obj("id", "p-" + account.id + "-" + store.newId(""), "alias", str(body.get("alias")).trim(),
                    "avatarId", avatarId.isEmpty() ? "av-1" : avatarId, "canDelete", true);
            account.profiles.add(profile);
            return Reply.ok(profileJson(q.base(), profile));
        }
    }

    private Map<String, Object> find(Store.Account account, String id) {
        for (Map<String, Object> p : account.profiles) {
            if (p.get("id").equals(id)) {
                return p;
            }
        }
        throw notFound("Profile " + id);
    }

    private Reply update(Request q) {
        Store.Account account = account(q);
        Map<String, Object> body = q.jsonBody();
        synchronized (store) {
            Map<String, Object> profile = find(account, q.path("id"));
            if (body.containsKey("alias")) {
                check(account, body, str(profile.get("id")));
                profile.put("alias", str(body.get("alias")).trim());
            }
            if (body.get("avatarId") != null) {
                check(account, obj("alias", profile.get("alias"), "avatarId", body.get("avatarId")), str(profile.get("id")));
                profile.put("avatarId", str(body.get("avatarId")));
            }
            profile.remove("isForceEdit");
            return Reply.ok(profileJson(q.base(), profile));
        }
    }

    private Reply delete(Request q) {
        Store.Account account = account(q);
        synchronized (store) {
            Map<String, Object> profile = find(account, q.path("id"));
            if (!Boolean.TRUE.equals(profile.get("canDelete"))) {
                throw new ApiError(403, obj("errorCode", "PROFILE_NOT_DELETABLE", "reason", "The main profile cannot be deleted"));
            }
            account.profiles.remove(profile);
            account.bookmarks.remove(str(profile.get("id")));
            account.watchlists.remove(str(profile.get("id")));
            return Reply.ok(obj("id", profile.get("id"), "deleted", true));
        }
    }
}
