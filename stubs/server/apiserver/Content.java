package apiserver;

import static apiserver.Json.list;
import static apiserver.Json.obj;
import static apiserver.Store.map;
import static apiserver.Store.maps;
import static apiserver.Store.num;
import static apiserver.Store.str;
import static apiserver.Store.strings;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The video catalogue of catalogue.json and the JSON shapes the app reads it in: videos,
 * programs, catalogue items, editorial items and page cards.
 */
final class Content {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'+00:00'").withZone(ZoneOffset.UTC);

    /** One playable video, with its program and season when it is an episode. */
    static final class Video {
        final Map<String, Object> data;
        final Map<String, Object> program;
        final int season;

        Video(Map<String, Object> data, Map<String, Object> program, int season) {
            this.data = data;
            this.program = program;
            this.season = season;
        }

        String id() {
            return str(data.get("id"));
        }

        String genref() {
            return "gr-" + id();
        }

        String title() {
            return program != null ? str(program.get("title")) : str(data.get("title"));
        }

        List<String> tags() {
            return strings((program != null ? program : data).get("tags"));
        }

        List<String> genres() {
            return strings((program != null ? program : data).get("genres"));
        }

        String channelTag() {
            return str((program != null ? program : data).get("channelTag"));
        }

        int duration() {
            return num(data.get("durationInSeconds"), 0);
        }

        int episode() {
            return num(data.get("episode"), 0);
        }
    }

    private final Store store;
    final Map<String, Map<String, Object>> programs = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();

    Content(Store store) {
        this.store = store;
        for (Map<String, Object> program : maps(store.catalogue.get("programs"))) {
            programs.put(str(program.get("id")), program);
            for (Map<String, Object> season : maps(program.get("seasons"))) {
                for (Map<String, Object> video : maps(season.get("videos"))) {
                    Video v = new Video(video, program, num(season.get("seasonNumber"), 0));
                    videos.put(v.id(), v);
                }
            }
        }
        for (Map<String, Object> movie : maps(store.catalogue.get("movies"))) {
            Video v = new Video(movie, null, 0);
            videos.put(v.id(), v);
        }
    }

    Video videoByGenref(String genref) {
        for (Video v : videos.values()) {
            if (v.genref().equalsIgnoreCase(genref) || v.id().equalsIgnoreCase(genref)) {
                return v;
            }
        }
        return null;
    }

    List<Video> episodes(String programId) {
        List<Video> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (v.program != null && programId.equals(v.program.get("id"))) {
                list.add(v);
            }
        }
        return list;
    }

    /** The newest episode of a program (by air date), or the video itself for a video id. */
    Video latest(String programOrVideoId) {
        Video video = videos.get(programOrVideoId);
        if (video != null) {
            return video;
        }
        Video newest = null;
        for (Video v : episodes(programOrVideoId)) {
            if (newest == null || str(v.data.get("airDate")).compareTo(str(newest.data.get("airDate"))) >= 0) {
                newest = v;
            }
        }
        return newest;
    }

    /** The episode after the given one: next in its season, else first of the next season. */
    Video nextEpisode(Video video) {
        if (video == null || video.program == null) {
            return null;
        }
        List<Video> all = episodes(str(video.program.get("id")));
        all.sort((a, b) -> a.season != b.season ? Integer.compare(a.season, b.season) : Integer.compare(a.episode(), b.episode()));
        int index = all.indexOf(video);
        return index >= 0 && index + 1 < all.size() ? all.get(index + 1) : null;
    }

    /** One item per program (its newest episode) plus the movies, in catalogue order. */
    List<Video> perProgram(List<Video> videos) {
        Map<String, Video> seen = new LinkedHashMap<>();
        for (Video v : videos) {
            String key = v.program != null ? str(v.program.get("id")) : v.id();
            if (!seen.containsKey(key)) {
                seen.put(key, v.program != null ? latest(key) : v);
            }
        }
        return new ArrayList<>(seen.values());
    }

    /** Videos matching all given tags (case-insensitive); no tags means every video. */
    List<Video> byTags(List<String> tags) {
        List<Video> list = new ArrayList<>();
        for (Video v : videos.values()) {
            boolean all = true;
            for (String tag : tags) {
                if (tag.isEmpty()) {
                    continue;
                }
                boolean has = false;
                for (String t : v.tags()) {
                    has |= t.equalsIgnoreCase(tag);
                }
                for (String g : v.genres()) {
                    has |= g.equalsIgnoreCase(tag);
                }
                all &= has;
            }
            if (all) {
                list.add(v);
            }
        }
        return list;
    }

    /** Videos whose title, episode title, synopsis or genre contains the term. */
    List<Video> search(String term) {
        String needle = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
        List<Video> list = new ArrayList<>();
        if (needle.isEmpty()) {
            return list;
        }
        for (Video v : videos.values()) {
            String text = (v.title() + " " + str(v.data.get("title")) + " " + str(v.data.get("synopsis")) + " "
                    + String.join(" ", v.genres())).toLowerCase(Locale.ROOT);
            if (text.contains(needle)) {
                list.add(v);
            }
        }
        return list;
    }

    // ----- shapes -----

    static Map<String, Object> imageTypes(String base, String kind, String id) {
        String url = base + "/images/" + kind + "/" + id;
        return obj("SMALL", url + "?size=SMALL", "MEDIUM", url + "?size=MEDIUM", "LARGE", url + "?size=LARGE",
                "XLARGE", url + "?size=XLARGE", "THUMB", url + "?size=THUMB");
    }

    static Map<String, Object> imageList(String base, String id) {
        return obj("poster", imageTypes(base, "poster", id), "hero", imageTypes(base, "hero", id),
                "play-image", imageTypes(base, "play", id), "billboard-1x1", imageTypes(base, "billboard", id),
                "thumbnailUri", imageTypes(base, "thumb", id));
    }

    Map<String, Object> channelMeta(String base, String tag) {
        Map<String, Object> channel = new Epg(store).channel(tag);
        if (channel == null) {
            return null;
        }
        Map<String, Object> logos = imageTypes(base, "logo", tag);
        return obj("channelId", tag, "channelNumber", str(channel.get("number")),
                "images", obj("NowApp", logos, "NowWeb", logos, "logos", logos));
    }

    private String availability(String key, int fallbackDays, boolean past) {
        int days = num(map(store.catalogue.get("availability")).get(key), fallbackDays);
        Instant day = store.now().truncatedTo(ChronoUnit.DAYS);
        return TIME.format(past ? day.minus(days, ChronoUnit.DAYS) : day.plus(days, ChronoUnit.DAYS));
    }

    Map<String, Object> adRequest(String base, Video v) {
        Map<String, Object> ads = map(store.catalogue.get("ads"));
        int every = num(ads.get("breakpointEverySeconds"), 900);
        List<Object> breakpoints = new ArrayList<>();
        for (int t = every; t < v.duration(); t += every) {
            breakpoints.add(t);
        }
        List<Object> tags = new ArrayList<>(v.genres());
        return obj("s", str(ads.get("shares")), "t", tags,
                "acp", obj("title", v.title(), "season", String.valueOf(v.season), "product", "now",
                        "scheduling", v.program != null ? "episodic" : "movie", "package", "all"),
                "bp", breakpoints, "cd", v.duration(), "ci", v.id(), "pulse_host", base,
                "f", list(), "tt", list("vod"));
    }

    Map<String, Object> videoJson(String base, Video v) {
        Map<String, Object> d = v.data;
        boolean episode = v.program != null;
        int minutes = v.duration() / 60;
        long sizeKb = (long) minutes * num(store.catalogue.get("downloadSizeKiloBytesPerMinute"), 9000);
        String itemTitle = episode ? String.format("S%d | E%d | %s", v.season, v.episode(), str(d.get("title"))) : str(d.get("title"));
        String rating = str((episode ? v.program : d).get("rating"));
        List<Object> categorisations = new ArrayList<>();
        for (String genre : v.genres()) {
            categorisations.add(obj("categoryId", "cat-" + genre.toLowerCase(Locale.ROOT), "categoryName", genre,
                    "subCategoryId", "sub-" + genre.toLowerCase(Locale.ROOT), "subCategoryName", genre));
        }
        Map<String, Object> channelMeta = channelMeta(base, v.channelTag());
        Map<String, Object> channel = new Epg(store).channel(v.channelTag());
        return obj(
                "id", v.id(),
                "programId", episode ? v.program.get("id") : null,
                "type", episode ? "Episode" : "Movie",
                "title", str(d.get("title")),
                "displayTitle", v.title(),
                "displayItemTitle", itemTitle,
                "displayItemDetailedTitle", episode ? v.title() + " " + itemTitle : itemTitle,
                "displayItemDetails", (episode ? "S" + v.season + " | E" + v.episode() + " | " : "") + minutes + " min",
                "synopsis", str(d.get("synopsis")),
                "shortSynopsis", str(d.get("synopsis")),
                "airDate", d.containsKey("airDate") ? str(d.get("airDate")) + "T00:00:00+00:00" : availability("startDaysAgo", 30, true),
                "displayAirdate", str(d.getOrDefault("airDate", String.valueOf(d.get("yearOfRelease")))),
                "startDateTime", availability("startDaysAgo", 30, true),
                "expiryDateTime", availability("expiryDaysAhead", 60, false),
                "yearOfRelease", num(d.get("yearOfRelease"), num(str(d.get("airDate")).split("-")[0], 2024)),
                "seasonNumber", v.season,
                "seasonEpisode", v.episode(),
                "episode", v.episode(),
                "ratingAdvisory", str((episode ? v.program : d).get("ratingAdvisory")),
                "restrictionRating", obj("id", "age-" + rating, "ageRestrictedToAge", rating),
                "genRef", v.genref(),
                "manItemId", "man-" + v.id(),
                "pageViews", 0,
                "adTag", "vod",
                "adRequest", adRequest(base, v),
                "durationInSeconds", v.duration(),
                "channels", channelMeta == null ? list() : list(channelMeta),
                "participants", list(),
                "videoAssets", list(obj("manItemId", "man-" + v.id(), "downloadable", true, "streamable", true,
                        "fileType", "dash", "fileSizeInKiloBytes", sizeKb, "url", base + "/media/" + v.id() + "/manifest.mpd",
                        "adPositionsOffsetSeconds", list(), "timeCodes", list())),
                "categorisations", categorisations,
                "images", imageList(base, v.id()),
                "genres", new ArrayList<Object>(v.genres()),
                "genreGroup", v.genres().isEmpty() ? "" : v.genres().get(0),
                "metaData", list(obj("rank", 1, "value", channel == null ? "" : str(channel.get("name"))),
                        obj("rank", 2, "value", v.genres().isEmpty() ? "" : v.genres().get(0))),
                "bonusContent", false,
                "downloadable", true,
                "downloadSizeBytes", sizeKb * 1024);
    }

    Map<String, Object> programJson(String base, Map<String, Object> program, boolean withVideos) {
        String id = str(program.get("id"));
        List<Object> seasons = new ArrayList<>();
        for (Map<String, Object> season : maps(program.get("seasons"))) {
            int number = num(season.get("seasonNumber"), 0);
            List<Object> seasonVideos = new ArrayList<>();
            if (withVideos) {
                for (Map<String, Object> video : maps(season.get("videos"))) {
                    seasonVideos.add(videoJson(base, videos.get(str(video.get("id")))));
                }
            }
            int count = maps(season.get("videos")).size();
            seasons.add(obj("seasonNumber", number, "totalNumberOfEpisodes", count, "completeSeason", true,
                    "displayCollectionTitle", "Season " + number, "displayCollectionShortTitle", "S" + number,
                    "shortSynopsis", str(program.get("synopsis")), "synopsis", str(program.get("synopsis")),
                    "videos", seasonVideos));
        }
        List<String> genres = strings(program.get("genres"));
        Map<String, Object> channelMeta = channelMeta(base, str(program.get("channelTag")));
        String poster = base + "/images/poster/" + id;
        return obj("id", id, "type", "Show", "title", str(program.get("title")), "synopsis", str(program.get("synopsis")),
                "posterImageUrl", poster + "?size=MEDIUM", "smallImageURL", poster + "?size=SMALL",
                "mediumImageURL", poster + "?size=MEDIUM", "billboardImageURL", base + "/images/billboard/" + id + "?size=LARGE",
                "images", imageList(base, id), "mainGroupId", id, "hasSeasons", true, "seasons", seasons,
                "genres", new ArrayList<Object>(genres), "genreGroup", genres.isEmpty() ? "" : genres.get(0),
                "categorisations", list(), "channels", channelMeta == null ? list() : list(channelMeta));
    }

    static String watchlistEndpoint(String base, String version, String itemId) {
        return base + "/api/cs-mobile/" + version + "/preferences/watchlist;itemId=" + itemId;
    }

    /** A catalogue list item: the program (when there is one, with its seasons' episodes) with the given video. */
    Map<String, Object> catalogueItem(String base, String version, Video v, Store.Account account, String profileId) {
        String itemId = v.program != null ? str(v.program.get("id")) : v.id();
        boolean listed;
        synchronized (store) {
            listed = account != null && account.watchlist(profileId).contains(itemId);
        }
        String start = availability("startDaysAgo", 30, true);
        String expiry = availability("expiryDaysAhead", 60, false);
        return obj("id", itemId, "catalogueName", v.title(), "videoPackage", obj(),
                "earliestStartDateTime", start, "earliestExpiryDateTime", expiry,
                "latestStartDateTime", start, "latestExpiryDateTime", expiry,
                "program", v.program != null ? programJson(base, v.program, true) : null,
                "video", videoJson(base, v),
                "moreInfoEndpoint", base + "/api/cs-mobile/now-content/" + version + "/getCatalogue;programId=" + itemId,
                "preferences", obj("isWatchlistItem", listed, "watchlistToggleEndpoint", watchlistEndpoint(base, version, itemId)));
    }

    /** An editorial item for a video or program, as lists, search and related items use. */
    Map<String, Object> editorialItem(String base, Video v, int row, int column) {
        boolean episode = v.program != null;
        String id = episode ? str(v.program.get("id")) : v.id();
        return obj("id", id, "editorialItemType", episode ? "Program" : "Video", "title", v.title(),
                "synopsis", str((episode ? v.program : v.data).get("synopsis")),
                "image", imageTypes(base, "poster", id),
                "images", obj("poster", obj("MEDIUM", base + "/images/poster/" + id + "?size=MEDIUM", "LARGE", base + "/images/poster/" + id + "?size=LARGE")),
                "season", episode ? v.season : null, "episode", episode ? v.episode() : null,
                "href", base + "/api/cs-mobile/now-content/v7/getCatalogue;programId=" + id,
                "meta", obj("trackingInfo", obj("row", row, "column", column)),
                "metaData", list(obj("rank", 1, "value", v.genres().isEmpty() ? "" : v.genres().get(0))));
    }

    /** A page card for a video or program. */
    Map<String, Object> card(String base, Video v, int row, int column) {
        boolean episode = v.program != null;
        String id = episode ? str(v.program.get("id")) : v.id();
        return obj("id", id, "type", episode ? "programs" : "videos", "title", v.title(), "product", "now",
                "links", list(obj("rel", list("self", "card_info"), "method", "GET", "href", base + "/api/dstv_now/cards/" + (episode ? "programs/" : "videos/") + id)),
                "images", list(obj("rel", list("poster", "MEDIUM"), "method", "GET", "href", base + "/images/poster/" + id + "?size=MEDIUM"),
                        obj("rel", list("logo", "SMALL"), "method", "GET", "href", base + "/images/logo/" + v.channelTag() + "?size=SMALL")),
                "tracking_info", obj("row", row, "column", column),
                "season_number", episode ? v.season : 0, "episode_number", episode ? v.episode() : 0,
                "episode_title", episode ? str(v.data.get("title")) : null);
    }
}
