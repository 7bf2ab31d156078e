package apiserver;

import static apiserver.Json.obj;

import apiserver.Router.ApiError;
import apiserver.Router.Request;

/** What every group of handlers shares: the store, the catalogue, the guide and the sign-in checks. */
abstract class Api {
    final Store store;
    final Content content;
    final Epg epg;

    Api(Store store, Content content) {
        this.store = store;
        this.content = content;
        this.epg = new Epg(store);
    }

    abstract void register(Router router);

    /**
     * The session named by the Authorization header. No header (or an empty one, as signed-out
     * devices send) gives null; a token this server did not issue, or one that expired, is
     * answered with 401.
     */
    Store.Session session(Request request) {
        String token = request.header("Authorization");
        if (token == null || token.isEmpty() || token.equals("null")) {
            return null;
        }
        Store.Session session = store.sessionOf(token, "access", false);
        if (session == null) {
            throw unauthorized();
        }
        return session;
    }

    /** The signed-in account; 401 without a valid session. */
    Store.Account account(Request request) {
        Store.Session session = session(request);
        if (session == null) {
            throw unauthorized();
        }
        return session.account;
    }

    /** The account when a session is sent, else null. */
    Store.Account optionalAccount(Request request) {
        Store.Session session = session(request);
        return session == null ? null : session.account;
    }

    static String profileId(Request request) {
        String id = request.header("x-profile-id");
        return id == null ? "" : id;
    }

    static ApiError unauthorized() {
        return new ApiError(401, obj("errorCode", "1000", "reason", "Session is missing, unknown or expired",
                "errorMessage", "Session is missing, unknown or expired", "message", "Unauthorized"));
    }

    static ApiError notFound(String what) {
        return new ApiError(404, obj("errorCode", "404", "reason", what + " not found", "errorMessage", what + " not found",
                "message", what + " not found"));
    }

    static ApiError badRequest(String reason) {
        return new ApiError(400, obj("errorCode", "400", "reason", reason, "errorMessage", reason, "message", reason));
    }

    /** The API version segment as sent, or the configured default. */
    String version(Request request) {
        String v = request.path("v");
        return v == null || v.isEmpty() ? Store.str(store.config.getOrDefault("apiVersion", "v7")) : v;
    }
}
