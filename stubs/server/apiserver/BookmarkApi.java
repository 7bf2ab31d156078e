/*
 * Serves each profile's playback positions from the account data in Store, reading and writing
 * under Store's lock; a save stamps the time from store.now() and replaces any earlier bookmark
 * for the same genref.
 */
package apiserver;

import static apiserver.Json.obj;
import static apiserver.Store.str;

import apiserver.Router.ApiError;
import apiserver.Router.Reply;
import apiserver.Router.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Playback positions ("bookmarks") per profile, keyed by the video's genref. */
final class BookmarkApi extends Api {

    BookmarkApi(Store store, Content content) {
        super(store, content);
    }

    @Override
    void register(Router r) {
        r.add("GET", "api/cs-mobile/bookmark-manager/{v}/getAllBookmarks", this::all);
        r.add("GET", "api/cs-mobile/bookmark-manager/{v}/getBookmark", this::one);
        r.add("GET", "api/cs-mobile/bookmark-manager/{v}/bookmarks", this::some);
        r.add("POST", "api/cs-mobile/bookmark-manager/{v}/saveBookmark", this::save);
    }

    private Reply all(Request q) {
        Store.Account account = account(q);
        synchronized (store) {
            return Reply.ok(new ArrayList<Object>(account.bookmarks(profileId(q)).values()));
        }
    }

    /** One bookmark; 404 {errorCode, reason} when the profile has none for the genref. */
    private Reply one(Request q) {
        Store.Account account = account(q);
        String genref = str(q.param("genref"));
        synchronized (store) {
            Map<String, Object> bookmark = account.bookmarks(profileId(q)).get(genref);
            if (bookmark == null) {
                throw new ApiError(404, obj("errorCode", 404, "reason", "No bookmark for " + genref));
            }
            return Reply.ok(bookmark);
        }
    }

    /** The bookmarks for one or more comma-separated genrefs (those that exist). */
    private Reply some(Request q) {
        Store.Account account = account(q);
        List<Object> found = new ArrayList<>();
        synchronized (store) {
            Map<String, Map<String, Object>> bookmarks = account.bookmarks(profileId(q));
            for (String genref : str(q.param("genref")).split(",")) {
                if (bookmarks.containsKey(genref.trim())) {
                    found.add(bookmarks.get(genref.trim()));
                }
            }
        }
        return Reply.ok(found);
    }

    private Reply save(Request q) {
        Store.Account account = account(q);
        Map<String, Object> body = q.jsonBody();
        String genref = str(body.get("genref")).trim();
        long seconds = body.get("timeInSeconds") instanceof Number ? ((Number) body.get("timeInSeconds")).longValue() : -1;
        if (genref.isEmpty() || seconds < 0) {
            throw badRequest("genref and a timeInSeconds of 0 or more are required");
        }
        synchronized (store) {
            String profile = account.profileKey(profileId(q));
            Map<String, Object> bookmark = obj("genref", genref, "profileNumber", profile, "timeInSeconds", seconds,
                    "lastModifiedDate", Content.TIME.format(store.now()));
            account.bookmarks(profileId(q)).remove(genref);
            account.bookmarks(profileId(q)).put(genref, bookmark);
            return Reply.ok(bookmark);
        }
    }
}
