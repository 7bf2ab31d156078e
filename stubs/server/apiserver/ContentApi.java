package apiserver;

import static apiserver.Json.list;
import static apiserver.Json.obj;
import static apiserver.Store.map;
import static apiserver.Store.maps;
import static apiserver.Store.num;
import static apiserver.Store.str;
import static apiserver.Store.strings;

import apiserver.Content.Video;
import apiserver.Router.ApiError;
import apiserver.Router.Reply;
import apiserver.Router.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Video on demand: catalogue queries, search, related items, editorial lists, the home page and
 * its cards, continue watching (worked out from the profile's bookmarks), the watchlist and
 * channel groups.
 */
final class ContentApi extends Api {

    ContentApi(Store store, Content content) {
        super(store, content);
    }

    @Override
    void register(Router r) {
        r.add("GET", "api/cs-mobile/now-content/{v}/getCatalogue", this::catalogue);
        r.add("GET", "api/cs-mobile/now-content/{v}/catalogueByPackageAndCountry", this::catalogue);
        r.add("GET", "api/cs-mobile/now-content/{v}/search", this::search);
        r.add("GET", "api/cs-mobile/editorial/{v}/getDratanexForItem", this::related);
        r.add("GET", "api/cs-mobile/editorial/{v}/lists/tvShowsIamWatching", this::showsIamWatching);
        r.add("GET", "api/cs-mobile/editorial/{v}/lists/{list}", this::editorialList);
        r.add("GET", "api/cs-mobile/editorial/{v}/sections", this::editorialSections);
        r.add("GET", "api/dstv_now/pages/home", this::home);
        r.add("GET", "api/dstv_now/lists/{list}", this::cardList);
        r.add("GET", "api/dstv_now/cards/{type}/{id}", this::cardInfo);
        r.add("GET", "api/dstv_now/channels/{tag}/info", this::channelInfo);
        r.add("GET", "api/dstv_now/channels/{tag}/event_info", this::eventInfo);
        r.add("GET", "api/dstv_now/continue_watching/videos/{id}/auto_play", this::autoPlay);
        r.add("GET", "api/dstv_now/continue_watching/{type}/{id}/info", this::watchButton);
        r.add("GET", "api/dstv_now/continue_watching/{type}/{id}", this::continueWatchingItem);
        r.add("DELETE", "api/dstv_now/continue_watching/{type}/{id}", this::removeContinueWatching);
        r.add("GET", "api/cs-mobile/{v}/preferences/watchlist", this::watchlistInfo);
        r.add("POST", "api/cs-mobile/{v}/preferences/watchlist", this::watchlistAdd);
        r.add("DELETE", "api/cs-mobile/{v}/preferences/watchlist", this::watchlistRemove);
        r.add("GET", "api/cs-mobile/{v}/watchlist", this::watchlist);
        r.add("GET", "api/dstv_now/channel_groups", this::channelGroups);
        r.add("GET", "api/dstv_now/channel_groups/{id}", this::channelGroup);
        r.add("GET", "api/dstv_now/channel_groups/{id}/items", this::channelGroupItems);
    }

    // ----- catalogue -----

    private List<Video> perProgram(List<Video> videos) {
        return content.perProgram(videos);
    }

    static void sort(List<Video> videos, String order) {
        if ("Alphabetical".equalsIgnoreCase(order)) {
            videos.sort(Comparator.comparing(Video::title, String.CASE_INSENSITIVE_ORDER));
        } else if ("Latest".equalsIgnoreCase(order)) {
            videos.sort(Comparator.comparing((Video v) -> str(v.data.getOrDefault("airDate", v.data.get("yearOfRelease")))).reversed());
        }
    }

    private Map<String, Object> page(Request q, List<Video> videos, int page, int pageSize) {
        Store.Account account = optionalAccount(q);
        List<Object> items = new ArrayList<>();
        for (int i = page * pageSize; i < Math.min(videos.size(), (page + 1) * pageSize); i++) {
            items.add(content.catalogueItem(q.base(), version(q), videos.get(i), account, profileId(q)));
        }
        return obj("items", items, "count", items.size(), "total", videos.size(), "page", page, "pageSize", pageSize);
    }

    /**
     * videoId: that video; programId: a program's episodes (the newest alone with pageSize=1 and
     * sortOrder=Latest), or the video when the id is a video's; tags (and genre): matching
     * programs and movies, sorted and paged.
     */
    private Reply catalogue(Request q) {
        session(q);
        int page = Math.max(0, q.intParam("page", 0));
        int pageSize = Math.max(1, q.intParam("pageSize", 20));
        String order = str(q.param("sortOrder"));
        if (q.param("videoId") != null) {
            Video v = content.videos.get(q.param("videoId"));
            if (v == null) {
                throw notFound("Video " + q.param("videoId"));
            }
            return Reply.ok(page(q, list1(v), 0, 1));
        }
        if (q.param("programId") != null) {
            String id = q.param("programId");
            List<Video> videos = content.videos.containsKey(id) ? list1(content.videos.get(id)) : content.episodes(id);
            if (videos.isEmpty()) {
                throw notFound("Program " + id);
            }
            if ("Latest".equalsIgnoreCase(order) && pageSize == 1) {
                return Reply.ok(page(q, list1(content.latest(id)), 0, 1));
            }
            sort(videos, order);
            return Reply.ok(page(q, videos, page, pageSize));
        }
        List<String> tags = new ArrayList<>(Arrays.asList(str(q.param("tags")).split(",")));
        tags.add(str(q.param("genre")));
        List<Video> videos = perProgram(content.byTags(tags));
        sort(videos, order);
        Map<String, Object> result = page(q, videos, page, pageSize);
        List<Object> genreOptions = new ArrayList<>();
        Set<String> genres = new java.util.TreeSet<>();
        for (Video v : perProgram(content.byTags(Arrays.asList(str(q.param("tags")).split(","))))) {
            genres.addAll(v.genres());
        }
        String base = q.base() + "/api/cs-mobile/now-content/" + version(q) + "/getCatalogue;tags=" + str(q.param("tags"))
                + ";sortOrder=" + order + ";page=0;pageSize=" + pageSize;
        genreOptions.add(obj("name", "All", "isActive", q.param("genre") == null, "endpoint", base));
        for (String genre : genres) {
            genreOptions.add(obj("name", genre, "isActive", genre.equalsIgnoreCase(str(q.param("genre"))), "endpoint", base + ";genre=" + genre));
        }
        result.put("subSections", list(obj("name", "Genres", "items", genreOptions)));
        return Reply.ok(result);
    }

    private static List<Video> list1(Video v) {
        List<Video> list = new ArrayList<>();
        list.add(v);
        return list;
    }

    /** Catch-up matches as one group and live channels whose name or current show matches as another. */
    private Reply search(Request q) {
        session(q);
        String term = str(q.param("searchTerm"));
        List<Object> vod = new ArrayList<>();
        int column = 0;
        for (Video v : perProgram(content.search(term))) {
            vod.add(content.editorialItem(q.base(), v, 0, column++));
        }
        List<Object> live = new ArrayList<>();
        String needle = term.trim().toLowerCase();
        for (Map<String, Object> channel : epg.channels()) {
            Epg.Event now = epg.current(channel);
            String text = (str(channel.get("name")) + " " + (now == null ? "" : str(now.slot.get("title")))).toLowerCase();
            if (!needle.isEmpty() && text.contains(needle)) {
                live.add(channelItem(q.base(), channel, now, 1, live.size()));
            }
        }
        return Reply.ok(obj("items", list(
                obj("name", "Catch Up", "title", "Catch Up", "editorialListType", "Catchup", "rank", 1, "count", vod.size(), "total", vod.size(), "editorialItems", vod),
                obj("name", "Live TV", "title", "Live TV", "editorialListType", "TV", "rank", 2, "count", live.size(), "total", live.size(), "editorialItems", live))));
    }

    private Map<String, Object> channelItem(String base, Map<String, Object> channel, Epg.Event now, int row, int column) {
        String tag = str(channel.get("tag"));
        return obj("id", str(channel.get("id")), "editorialItemType", "Channel", "title", str(channel.get("name")),
                "channelId", str(channel.get("id")), "channelTag", tag, "channelNumber", str(channel.get("number")),
                "channelDescription", str(channel.get("description")), "channelLogo", base + "/images/logo/" + tag + "?size=SMALL",
                "image", Content.imageTypes(base, "logo", tag), "streamUrl", base + "/live/" + tag + "/manifest.mpd",
                "currentEvent", now == null ? null : obj("id", now.id(), "title", str(now.slot.get("title")), "startDateTime", Content.TIME.format(now.start),
                        "endDateTime", Content.TIME.format(now.end), "imageUrl", base + "/images/event/" + now.slot.get("mainContentID"),
                        "adRequest", epg.adRequest(base, now)),
                "meta", obj("trackingInfo", obj("row", row, "column", column)));
    }

    /**
     * Items sharing a genre with the given video or program. With the kids parameter (the
     * "try this" list) only Kids items come back, in that list's own shape.
     */
    private Reply related(Request q) {
        session(q);
        String id = str(q.param("videoId")).isEmpty() ? str(q.param("productId")) : str(q.param("videoId"));
        Video item = content.videos.containsKey(id) ? content.videos.get(id) : content.latest(id);
        if (item == null) {
            throw notFound("Item " + id);
        }
        boolean kidsOnly = "true".equalsIgnoreCase(q.param("kids"));
        String itemKey = item.program != null ? str(item.program.get("id")) : item.id();
        List<Video> related = new ArrayList<>();
        for (Video v : perProgram(new ArrayList<>(content.videos.values()))) {
            String key = v.program != null ? str(v.program.get("id")) : v.id();
            boolean shared = false;
            for (String g : v.genres()) {
                shared |= item.genres().contains(g);
            }
            if (!key.equals(itemKey) && (kidsOnly ? v.tags().contains("Kids") : shared)) {
                related.add(v);
            }
        }
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < related.size(); i++) {
            Map<String, Object> e = content.editorialItem(q.base(), related.get(i), 0, i);
            if (q.param("kids") != null) {
                String key = str(e.get("id"));
                e.put("images", obj("poster", obj("MEDIUM", q.base() + "/images/poster/" + key + "?size=MEDIUM", "LARGE", q.base() + "/images/poster/" + key + "?size=LARGE"),
                        "hero", obj("MEDIUM", q.base() + "/images/hero/" + key + "?size=MEDIUM", "LARGE", q.base() + "/images/hero/" + key + "?size=LARGE"),
                        "play-image", obj("MEDIUM", q.base() + "/images/play/" + key + "?size=MEDIUM", "LARGE", q.base() + "/images/play/" + key + "?size=LARGE")));
                e.put("moreInfoEndpoint", e.get("href"));
            }
            items.add(e);
        }
        Map<String, Object> group = obj("rank", 1, "name", kidsOnly ? "Try this" : "More like this", "title", kidsOnly ? "Try this" : "More like this",
                "editorialListType", "Catchup", "timeToRefreshInSeconds", 0, "count", items.size(), "total", items.size(), "editorialItems", items);
        return Reply.ok(obj("items", list(group)));
    }

    /**
     * The programs and movies the profile has started, newest first, once each: the TV's
     * recommendations make a program of every item, and a continue-watching entry has no image.
     */
    private Reply showsIamWatching(Request q) {
        Store.Account account = account(q);
        List<Object> items = new ArrayList<>();
        for (Watching w : watching(account, profileId(q))) {
            items.add(content.editorialItem(q.base(), w.video, 0, items.size()));
        }
        return Reply.ok(obj("name", "Shows I'm watching", "title", "Shows I'm watching", "editorialListType", "Catchup",
                "rank", 1, "count", items.size(), "total", items.size(), "page", 0, "page_size", items.size(),
                "timeToRefreshInSeconds", 300, "editorialItems", items,
                "endpoint", q.base() + "/api/cs-mobile/editorial/" + version(q) + "/lists/tvShowsIamWatching"));
    }

    /** An editorial list by tag name (e.g. lists/Movies). */
    private Reply editorialList(Request q) {
        session(q);
        return Reply.ok(tagGroup(q, q.path("list"), 1));
    }

    private Map<String, Object> tagGroup(Request q, String tag, int rank) {
        List<Object> items = new ArrayList<>();
        for (Video v : perProgram(content.byTags(list1Str(tag)))) {
            items.add(content.editorialItem(q.base(), v, rank - 1, items.size()));
        }
        return obj("name", tag, "title", tag, "editorialListType", "Catchup", "rank", rank, "count", items.size(), "total", items.size(),
                "page", 0, "page_size", items.size(), "timeToRefreshInSeconds", 0, "editorialItems", items,
                "endpoint", q.base() + "/api/cs-mobile/editorial/" + version(q) + "/lists/" + tag);
    }

    private static List<String> list1Str(String s) {
        List<String> list = new ArrayList<>();
        list.add(s);
        return list;
    }

    /** A section's editorial lists: one per tag of the named VOD section (all tags when unnamed). */
    private Reply editorialSections(Request q) {
        session(q);
        String name = str(q.param("section"));
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> section : maps(store.menu.get("vodSections"))) {
            if (name.isEmpty() || str(section.get("name")).equalsIgnoreCase(name)) {
                for (String tag : strings(section.get("tags"))) {
                    groups.add(tagGroup(q, tag, groups.size() + 1));
                }
            }
        }
        return Reply.ok(obj("items", groups));
    }

    // ----- continue watching -----

    /** A started item: the video to resume and how far it got. */
    private static final class Watching {
        final Video video;
        final long seconds;
        final String modified;

        Watching(Video video, long seconds, String modified) {
            this.video = video;
            this.seconds = seconds;
            this.modified = modified;
        }

        boolean finished() {
            return seconds >= Math.max(0, video.duration() - 60);
        }
    }

    /** Per program or movie, its most recently saved position, newest first. */
    private List<Watching> watching(Store.Account account, String profileId) {
        List<Watching> all = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> b : account.bookmarks(profileId).values()) {
                Video v = content.videoByGenref(str(b.get("genref")));
                if (v != null && num(b.get("timeInSeconds"), 0) > 0) {
                    all.add(new Watching(v, ((Number) b.get("timeInSeconds")).longValue(), str(b.get("lastModifiedDate"))));
                }
            }
        }
        // newest first; saves within the same second keep their order of saving, newest first
        java.util.Collections.reverse(all);
        all.sort(Comparator.comparing((Watching w) -> w.modified).reversed());
        Map<String, Watching> latest = new LinkedHashMap<>();
        for (Watching w : all) {
            latest.putIfAbsent(w.video.program != null ? str(w.video.program.get("id")) : w.video.id(), w);
        }
        return new ArrayList<>(latest.values());
    }

    /** resume (part-watched), watch_again (finished, nothing after it) or watch, and the video it applies to. */
    private Map<String, Object> resume(Store.Account account, String profileId, String type, String id) {
        Video target = "programs".equals(type) || content.programs.containsKey(id) ? null : content.videos.get(id);
        Watching found = null;
        for (Watching w : account == null ? new ArrayList<Watching>() : watching(account, profileId)) {
            String key = w.video.program != null ? str(w.video.program.get("id")) : w.video.id();
            if (key.equals(id) || w.video.id().equals(id)) {
                found = w;
            }
        }
        if (found == null) {
            Video first = target;
            if (first == null) {
                List<Video> episodes = content.episodes(id);
                episodes.sort(Comparator.comparingInt((Video v) -> v.season).thenComparingInt(Video::episode));
                first = episodes.isEmpty() ? null : episodes.get(0);
            }
            if (first == null) {
                throw notFound("Item " + id);
            }
            return obj("resume_state", "watch", "resume_video_id", first.genref(), "video", first, "seconds", 0L);
        }
        if (!found.finished()) {
            return obj("resume_state", "resume", "resume_video_id", found.video.genref(), "video", found.video, "seconds", found.seconds);
        }
        Video next = content.nextEpisode(found.video);
        return next != null ? obj("resume_state", "watch", "resume_video_id", next.genref(), "video", next, "seconds", 0L)
                : obj("resume_state", "watch_again", "resume_video_id", found.video.genref(), "video", found.video, "seconds", found.seconds);
    }

    private Reply watchButton(Request q) {
        Map<String, Object> state = resume(optionalAccount(q), profileId(q), q.path("type"), q.path("id"));
        return Reply.ok(obj("resume_state", state.get("resume_state"), "resume_video_id", state.get("resume_video_id")));
    }

    /** The episode after the given one (by id or gen-ref), with what the autoplay prompt shows; 404 after the last. */
    private Reply autoPlay(Request q) {
        session(q);
        Video current = content.videoByGenref(q.path("id"));
        if (current == null) {
            throw notFound("Video " + q.path("id"));
        }
        Video next = content.nextEpisode(current);
        if (next == null) {
            throw notFound("Next episode after " + current.id());
        }
        // The next episode is named as the asked one was: by its id or by its gen-ref.
        String id = q.path("id").equalsIgnoreCase(current.genref()) ? next.genref() : next.id();
        return Reply.ok(obj("id", id, "title", next.title(), "season", next.season, "episode", next.episode(),
                "episode_title", str(next.data.get("title")), "stream_url", q.base() + "/media/" + next.id() + "/manifest.mpd",
                "ad_request", content.adRequest(q.base(), next)));
    }

    private Map<String, Object> continueWatchingCard(String base, Watching w, int column) {
        boolean episode = w.video.program != null;
        String type = episode ? "programs" : "videos";
        String id = episode ? str(w.video.program.get("id")) : w.video.id();
        long remaining = Math.max(0, w.video.duration() - w.seconds);
        String cw = base + "/api/dstv_now/continue_watching/" + type + "/" + id;
        return obj("id", id, "type", type, "title", w.video.title(), "product", "now",
                "links", list(obj("rel", list("info"), "method", "GET", "href", cw), obj("rel", list("delete"), "method", "DELETE", "href", cw)),
                "images", list(obj("rel", list("poster", "MEDIUM"), "method", "GET", "href", base + "/images/poster/" + id + "?size=MEDIUM")),
                "resume_state", "resume", "resume_video_id", w.video.genref(),
                "resume_remaining_mins", (int) (remaining / 60),
                "resume_progress_percentage", w.video.duration() == 0 ? 0 : (int) (100 * w.seconds / w.video.duration()),
                "tracking_info", obj("row", 0, "column", column),
                "season_number", episode ? w.video.season : 0, "episode_number", episode ? w.video.episode() : 0,
                "episode_title", str(w.video.data.get("title")));
    }

    /** What a continue-watching card opens: the item with its channel link. */
    private Reply continueWatchingItem(Request q) {
        Store.Account account = account(q);
        Map<String, Object> state = resume(account, profileId(q), q.path("type"), q.path("id"));
        Video v = (Video) state.get("video");
        String base = q.base();
        Map<String, Object> rating = map(content.videoJson(base, v).get("restrictionRating"));
        return Reply.ok(obj("id", q.path("id"), "type", q.path("type"), "title", v.title(),
                "images", list(obj("rel", list("poster", "MEDIUM"), "method", "GET", "href", base + "/images/poster/" + q.path("id") + "?size=MEDIUM"),
                        obj("rel", list("hero", "LARGE"), "method", "GET", "href", base + "/images/hero/" + q.path("id") + "?size=LARGE")),
                "channel", list(obj("rel", list("channel"), "method", "GET", "href", base + "/api/dstv_now/channels/" + v.channelTag() + "/info")),
                "synopsis", str((v.program != null ? v.program : v.data).get("synopsis")),
                "genres", new ArrayList<Object>(v.genres()), "airDate", str(v.data.get("airDate")),
                "expiryDate", str(content.videoJson(base, v).get("expiryDateTime")),
                "season_number", v.season, "episode_number", v.episode(), "episode_title", str(v.data.get("title")),
                "rating_advisory", str((v.program != null ? v.program : v.data).get("ratingAdvisory")),
                "age_restricted_to_age", rating.get("ageRestrictedToAge")));
    }

    /** Forgets the item's positions for the profile; 204, or 404 with a problem body when it was not being watched. */
    private Reply removeContinueWatching(Request q) {
        Store.Account account = account(q);
        String id = q.path("id");
        boolean removed = false;
        synchronized (store) {
            Map<String, Map<String, Object>> bookmarks = account.bookmarks(profileId(q));
            for (String genref : new ArrayList<>(bookmarks.keySet())) {
                Video v = content.videoByGenref(genref);
                if (v != null && (v.id().equals(id) || (v.program != null && id.equals(v.program.get("id"))))) {
                    bookmarks.remove(genref);
                    removed = true;
                }
            }
        }
        if (!removed) {
            throw new ApiError(404, obj("type", "https://api.example/errors/continue-watching/not-found", "title", "Not found",
                    "status", 404, "detail", "Nothing to remove for " + id, "instance", q.path));
        }
        return Reply.noContent();
    }

    // ----- watchlist -----

    private String watchlistItem(Request q) {
        String id = str(q.param("itemId"));
        if (!content.programs.containsKey(id) && !content.videos.containsKey(id)) {
            throw new ApiError(404, obj("errorCode", "ITEM_NOT_FOUND", "reason", "Unknown item " + id));
        }
        return id;
    }

    private Map<String, Object> preference(Request q, String id, boolean listed) {
        return obj("isWatchlistItem", listed, "watchlistToggleEndpoint", Content.watchlistEndpoint(q.base(), version(q), id));
    }

    private Reply watchlistInfo(Request q) {
        Store.Account account = account(q);
        String id = watchlistItem(q);
        synchronized (store) {
            return Reply.ok(obj("preferences", preference(q, id, account.watchlist(profileId(q)).contains(id))));
        }
    }

    private Reply watchlistAdd(Request q) {
        Store.Account account = account(q);
        String id = watchlistItem(q);
        synchronized (store) {
            account.watchlist(profileId(q)).add(id);
        }
        return Reply.ok(preference(q, id, true));
    }

    private Reply watchlistRemove(Request q) {
        Store.Account account = account(q);
        String id = watchlistItem(q);
        synchronized (store) {
            if (!account.watchlist(profileId(q)).remove(id)) {
                throw new ApiError(404, obj("errorCode", "NOT_ON_WATCHLIST", "reason", id + " is not on the watchlist"));
            }
        }
        return Reply.ok(preference(q, id, false));
    }

    private List<Video> watchlistVideos(Store.Account account, String profileId) {
        List<Video> videos = new ArrayList<>();
        synchronized (store) {
            for (String id : account.watchlist(profileId)) {
                Video v = content.videos.containsKey(id) ? content.videos.get(id) : content.latest(id);
                if (v != null) {
                    videos.add(v);
                }
            }
        }
        return videos;
    }

    private Reply watchlist(Request q) {
        Store.Account account = account(q);
        return Reply.ok(page(q, watchlistVideos(account, profileId(q)), Math.max(0, q.intParam("page", 0)), Math.max(1, q.intParam("pageSize", 30))));
    }

    // ----- home page -----

    /**
     * The phone asks with platform_id and gets the page's card lists; the TV asks with platformId
     * and gets the page's tag rows as editorial lists.
     */
    private Reply home(Request q) {
        if (q.param("platformId") != null) {
            session(q);
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> def : maps(store.menu.get("homePage"))) {
                if ("tag".equals(def.get("source"))) {
                    Map<String, Object> group = tagGroup(q, str(def.get("tag")), groups.size() + 1);
                    group.put("name", def.get("title"));
                    group.put("title", def.get("title"));
                    groups.add(group);
                }
            }
            return Reply.ok(obj("items", groups));
        }
        List<Object> lists = new ArrayList<>();
        Store.Account account = optionalAccount(q);
        int row = 0;
        for (Map<String, Object> def : maps(store.menu.get("homePage"))) {
            if (("continue_watching".equals(def.get("source")) || "watchlist".equals(def.get("source"))) && account == null) {
                continue;
            }
            lists.add(cardList(q, def, account, row++));
        }
        return Reply.ok(obj("page", 0, "page_size", lists.size(), "total", lists.size(), "count", lists.size(), "items", lists));
    }

    private Reply cardList(Request q) {
        Store.Account account = optionalAccount(q);
        List<Map<String, Object>> defs = maps(store.menu.get("homePage"));
        for (int i = 0; i < defs.size(); i++) {
            if (str(defs.get(i).get("id")).equals(q.path("list"))) {
                return Reply.ok(cardList(q, defs.get(i), account, i));
            }
        }
        throw notFound("List " + q.path("list"));
    }

    private Map<String, Object> cardList(Request q, Map<String, Object> def, Store.Account account, int row) {
        String base = q.base();
        List<Object> items = new ArrayList<>();
        switch (str(def.get("source"))) {
            case "continue_watching":
                if (account == null) {
                    throw unauthorized();
                }
                for (Watching w : watching(account, profileId(q))) {
                    if (!w.finished()) {
                        items.add(continueWatchingCard(base, w, items.size()));
                    }
                }
                break;
            case "channels":
                for (Map<String, Object> channel : epg.channels()) {
                    items.add(liveCard(base, channel, row, items.size()));
                }
                break;
            case "channel_groups":
                for (Map<String, Object> group : maps(store.channels.get("channelGroups"))) {
                    String id = str(group.get("id"));
                    List<String> tags = strings(group.get("channels"));
                    items.add(obj("id", id, "type", "channel_group", "title", group.get("title"), "product", "now",
                            "links", list(obj("rel", list("channel_group"), "method", "GET", "href", base + "/api/dstv_now/channel_groups/" + id)),
                            "images", list(obj("rel", list("logo", "SMALL"), "method", "GET", "href", base + "/images/logo/" + (tags.isEmpty() ? id : tags.get(0)) + "?size=SMALL")),
                            "tracking_info", obj("row", row, "column", items.size())));
                }
                break;
            case "watchlist":
                if (account == null) {
                    throw unauthorized();
                }
                for (Video v : watchlistVideos(account, profileId(q))) {
                    items.add(content.card(base, v, row, items.size()));
                }
                break;
            default:
                for (Video v : perProgram(content.byTags(list1Str(str(def.get("tag")))))) {
                    items.add(content.card(base, v, row, items.size()));
                }
        }
        return obj("id", def.get("id"), "title", def.get("title"), "type", def.get("type"), "product", "now",
                "time_to_refresh_in_seconds", def.getOrDefault("timeToRefreshInSeconds", 0),
                "links", list(obj("rel", list("list", "self"), "method", "GET", "href", base + "/api/dstv_now/lists/" + def.get("id"))),
                "items", items);
    }

    private Map<String, Object> liveCard(String base, Map<String, Object> channel, int row, int column) {
        String tag = str(channel.get("tag"));
        Epg.Event now = epg.current(channel);
        return obj("id", tag, "type", "channels", "title", now == null ? str(channel.get("name")) : str(now.slot.get("title")), "product", "now",
                "links", list(obj("rel", list("event_info"), "method", "GET", "href", base + "/api/dstv_now/channels/" + tag + "/event_info")),
                "images", list(obj("rel", list("logo", "SMALL"), "method", "GET", "href", base + "/images/logo/" + tag + "?size=SMALL"),
                        obj("rel", list("poster", "MEDIUM"), "method", "GET", "href", base + "/images/event/" + (now == null ? tag : now.slot.get("mainContentID")) + "?size=MEDIUM")),
                "tracking_info", obj("row", row, "column", column),
                "start_date_time", now == null ? null : Content.TIME.format(now.start),
                "end_date_time", now == null ? null : Content.TIME.format(now.end),
                "episode_title", now == null ? null : str(now.slot.get("synopsis")));
    }

    /** The current card of a program or video. */
    private Reply cardInfo(Request q) {
        session(q);
        String id = q.path("id");
        Video v = content.videos.containsKey(id) ? content.videos.get(id) : content.latest(id);
        if (v == null) {
            throw notFound("Card " + id);
        }
        Map<String, Object> card = content.card(q.base(), v, 0, 0);
        Map<String, Object> state = resume(optionalAccount(q), profileId(q), q.path("type"), id);
        card.put("resume_state", state.get("resume_state"));
        card.put("resume_video_id", state.get("resume_video_id"));
        return Reply.ok(card);
    }

    private Map<String, Object> requireChannel(String key) {
        Map<String, Object> channel = epg.channel(key);
        if (channel == null) {
            throw notFound("Channel " + key);
        }
        return channel;
    }

    private Reply channelInfo(Request q) {
        session(q);
        Map<String, Object> channel = requireChannel(q.path("tag"));
        String tag = str(channel.get("tag"));
        String base = q.base();
        List<Object> images = new ArrayList<>();
        for (String platform : list1Str("NowWeb")) {
            for (String size : Arrays.asList("SMALL", "MEDIUM", "LARGE")) {
                images.add(obj("rel", list(platform, size), "method", "GET", "href", base + "/images/logo/" + tag + "?size=" + size));
            }
        }
        return Reply.ok(obj("id", str(channel.get("id")), "name", str(channel.get("name")), "short_name", tag,
                "number", str(channel.get("number")), "description", str(channel.get("description")), "images", images,
                "streams", list(obj("active", true, "type", "dash", "player_url",
                        list(obj("rel", list("dash"), "method", "GET", "href", base + "/live/" + tag + "/manifest.mpd"))))));
    }

    private Reply eventInfo(Request q) {
        session(q);
        Map<String, Object> channel = requireChannel(q.path("tag"));
        List<Object> events = new ArrayList<>();
        String base = q.base();
        for (Epg.Event e : epg.upcoming(channel, Math.max(1, q.intParam("number_of_events", 2)))) {
            events.add(obj("id", e.id(), "main_title", str(e.slot.get("title")),
                    "episode_title", e.slot.containsKey("episode") ? "Episode " + e.slot.get("episode") : "",
                    "synopsis", str(e.slot.get("synopsis")), "season_number", str(e.slot.get("season")),
                    "episode_number", str(e.slot.get("episode")), "live", !e.start.isAfter(store.now()),
                    "start_date_time", Content.TIME.format(e.start), "end_date_time", Content.TIME.format(e.end),
                    "rating", str(e.slot.get("rating")), "genres", list(str(e.slot.get("genre"))),
                    "links", list(obj("rel", list("channel"), "method", "GET", "href", base + "/api/dstv_now/channels/" + e.tag() + "/info")),
                    "images", list(obj("rel", list("poster", "MEDIUM"), "method", "GET", "href", base + "/images/event/" + e.slot.get("mainContentID") + "?size=MEDIUM"))));
        }
        return Reply.ok(obj("events", events));
    }

    // ----- channel groups -----

    private Map<String, Object> group(String id) {
        for (Map<String, Object> group : maps(store.channels.get("channelGroups"))) {
            if (str(group.get("id")).equals(id)) {
                return group;
            }
        }
        throw notFound("Channel group " + id);
    }

    private Map<String, Object> channelGroupsBody(String base, List<Object> items, int page, int pageSize) {
        return obj("page_size", pageSize, "page", page, "count", items.size(), "total", items.size(), "items", items);
    }

    private Reply channelGroups(Request q) {
        session(q);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> group : maps(store.channels.get("channelGroups"))) {
            String id = str(group.get("id"));
            items.add(obj("id", id, "title", group.get("title"), "channelDescription", group.get("description"), "itemType", "channel_group",
                    "images", list(obj("rel", list("logo"), "method", "GET", "href", q.base() + "/images/group/" + id)),
                    "links", list(obj("rel", list("channel_group"), "method", "GET", "href", q.base() + "/api/dstv_now/channel_groups/" + id))));
        }
        return Reply.ok(channelGroupsBody(q.base(), items, 0, items.size()));
    }

    /** The channels of a group (named by title, and by catalogueName as the group's grid reads them). */
    private Reply channelGroup(Request q) {
        session(q);
        Map<String, Object> group = group(q.path("id"));
        List<Object> items = new ArrayList<>();
        for (String tag : strings(group.get("channels"))) {
            Map<String, Object> channel = epg.channel(tag);
            if (channel != null) {
                items.add(obj("id", tag, "title", channel.get("name"), "catalogueName", channel.get("name"), "channelDescription", channel.get("description"), "itemType", "channel",
                        "images", list(obj("rel", list("logo"), "method", "GET", "href", q.base() + "/images/logo/" + tag + "?size=SMALL")),
                        "links", list(obj("rel", list("items"), "method", "GET", "href", q.base() + "/api/dstv_now/channel_groups/" + group.get("id") + "/items"),
                                obj("rel", list("channel"), "method", "GET", "href", q.base() + "/api/dstv_now/channels/" + tag + "/info"))));
            }
        }
        return Reply.ok(channelGroupsBody(q.base(), items, 0, items.size()));
    }

    /** The catch-up items of a group's channels, paged. */
    private Reply channelGroupItems(Request q) {
        session(q);
        Map<String, Object> group = group(q.path("id"));
        List<String> tags = strings(group.get("channels"));
        List<Video> videos = new ArrayList<>();
        for (Video v : perProgram(new ArrayList<>(content.videos.values()))) {
            if (tags.contains(v.channelTag())) {
                videos.add(v);
            }
        }
        int page = Math.max(0, q.intParam("page", 0));
        int pageSize = Math.max(1, q.intParam("pageSize", 30));
        Map<String, Object> result = page(q, videos, page, pageSize);
        result.put("subSections", list());
        return Reply.ok(result);
    }
}
