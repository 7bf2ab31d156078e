package apiserver;

import static apiserver.Json.list;
import static apiserver.Json.obj;
import static apiserver.Store.maps;
import static apiserver.Store.num;
import static apiserver.Store.str;
import static apiserver.Store.strings;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Channels and their programme guide. Each channel's schedule in channels.json is a loop of slots
 * played from midnight UTC every day, so every event has a fixed time and id
 * ("TAG-yyyyMMdd-n") that can be computed again from the id alone.
 */
final class Epg {
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    /** One scheduled airing. */
    static final class Event {
        final Map<String, Object> channel;
        final Map<String, Object> slot;
        final LocalDate day;
        final int index;
        final Instant start;
        final Instant end;

        Event(Map<String, Object> channel, Map<String, Object> slot, LocalDate day, int index, Instant start, Instant end) {
            this.channel = channel;
            this.slot = slot;
            this.day = day;
            this.index = index;
            this.start = start;
            this.end = end;
        }

        String id() {
            return str(channel.get("tag")) + "-" + DAY.format(day) + "-" + index;
        }

        String tag() {
            return str(channel.get("tag"));
        }
    }

    private final Store store;

    Epg(Store store) {
        this.store = store;
    }

    List<Map<String, Object>> channels() {
        return maps(store.channels.get("channels"));
    }

    /** A channel by tag, id, number or notification id (case-insensitive). */
    Map<String, Object> channel(String key) {
        if (key == null) {
            return null;
        }
        for (Map<String, Object> channel : channels()) {
            if (key.equalsIgnoreCase(str(channel.get("tag"))) || key.equalsIgnoreCase(str(channel.get("id")))
                    || key.equals(str(channel.get("number")))) {
                return channel;
            }
        }
        return null;
    }

    /** Channels in a package (all when the package is unknown or empty), optionally of some genres. */
    List<Map<String, Object>> channels(String packageId, String genres) {
        List<String> inPackage = null;
        for (Map<String, Object> pack : maps(store.channels.get("packages"))) {
            if (packageId != null && packageId.equalsIgnoreCase(str(pack.get("id")))) {
                inPackage = strings(pack.get("channels"));
            }
        }
        List<String> wanted = new ArrayList<>();
        if (genres != null) {
            for (String g : genres.split(",")) {
                if (!g.isBlank() && !g.equalsIgnoreCase("all")) {
                    wanted.add(g.trim());
                }
            }
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> channel : channels()) {
            if (inPackage != null && !inPackage.contains(str(channel.get("tag")))) {
                continue;
            }
            if (!wanted.isEmpty()) {
                boolean match = false;
                for (String g : strings(channel.get("genres"))) {
                    for (String w : wanted) {
                        match |= w.equalsIgnoreCase(g) || w.equalsIgnoreCase(genreName(g));
                    }
                }
                if (!match) {
                    continue;
                }
            }
            result.add(channel);
        }
        return result;
    }

    String genreName(String genreId) {
        for (Map<String, Object> genre : maps(store.channels.get("genres"))) {
            if (genreId.equals(genre.get("id"))) {
                return str(genre.get("name"));
            }
        }
        return genreId;
    }

    /** The airings of a channel on one UTC day. */
    List<Event> events(Map<String, Object> channel, LocalDate day) {
        List<Event> events = new ArrayList<>();
        List<Map<String, Object>> slots = maps(channel.get("schedule"));
        if (slots.isEmpty()) {
            return events;
        }
        Instant dayStart = day.atStartOfDay(ZoneOffset.UTC).toInstant();
        Instant dayEnd = dayStart.plusSeconds(86400);
        Instant start = dayStart;
        for (int i = 0; start.isBefore(dayEnd); i++) {
            Map<String, Object> slot = slots.get(i % slots.size());
            Instant end = start.plusSeconds(60L * Math.max(1, num(slot.get("minutes"), 30)));
            if (end.isAfter(dayEnd)) {
                end = dayEnd;
            }
            events.add(new Event(channel, slot, day, i, start, end));
            start = end;
        }
        return events;
    }

    Event at(Map<String, Object> channel, Instant time) {
        for (Event event : events(channel, time.atZone(ZoneOffset.UTC).toLocalDate())) {
            if (!event.start.isAfter(time) && event.end.isAfter(time)) {
                return event;
            }
        }
        return null;
    }

    Event current(Map<String, Object> channel) {
        return at(channel, store.now());
    }

    /** The next count airings from now, the current one first. */
    List<Event> upcoming(Map<String, Object> channel, int count) {
        List<Event> result = new ArrayList<>();
        LocalDate day = store.now().atZone(ZoneOffset.UTC).toLocalDate();
        for (int d = 0; d < 3 && result.size() < count; d++) {
            for (Event event : events(channel, day.plusDays(d))) {
                if (event.end.isAfter(store.now()) && result.size() < count) {
                    result.add(event);
                }
            }
        }
        return result;
    }

    Event byId(String id) {
        if (id == null) {
            return null;
        }
        String[] parts = id.split("-");
        if (parts.length < 3) {
            return null;
        }
        Map<String, Object> channel = channel(String.join("-", java.util.Arrays.copyOf(parts, parts.length - 2)));
        try {
            LocalDate day = LocalDate.parse(parts[parts.length - 2], DAY);
            int index = Integer.parseInt(parts[parts.length - 1]);
            List<Event> events = channel == null ? List.of() : events(channel, day);
            return index >= 0 && index < events.size() ? events.get(index) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Airings of a programme (by its main content id) from now over the next days. */
    List<Event> airings(String mainContentId, int days) {
        List<Event> result = new ArrayList<>();
        LocalDate today = store.now().atZone(ZoneOffset.UTC).toLocalDate();
        for (Map<String, Object> channel : channels()) {
            for (int d = 0; d < days; d++) {
                for (Event event : events(channel, today.plusDays(d))) {
                    if (event.end.isAfter(store.now()) && mainContentId.equalsIgnoreCase(str(event.slot.get("mainContentID")))) {
                        result.add(event);
                    }
                }
            }
        }
        result.sort((a, b) -> a.start.compareTo(b.start));
        return result;
    }

    static String duration(Event event) {
        long seconds = event.end.getEpochSecond() - event.start.getEpochSecond();
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    Map<String, Object> adRequest(String base, Event event) {
        return obj("s", "pulse-local", "t", list(str(event.slot.get("genre"))),
                "acp", obj("title", str(event.slot.get("title")), "season", str(event.slot.get("season")), "product", "now",
                        "scheduling", "linear", "package", "all"),
                "bp", list(), "cd", (int) (event.end.getEpochSecond() - event.start.getEpochSecond()), "ci", event.tag(),
                "pulse_host", base, "f", list(), "tt", list("live"));
    }

    /**
     * An event in the app's shape; playerShape gives associatedChannels as plain tags, as the
     * player's own event type reads them.
     */
    Map<String, Object> eventJson(String base, Event event, boolean playerShape) {
        Map<String, Object> slot = event.slot;
        String tag = event.tag();
        String stream = base + "/live/" + tag + "/timeshift";
        List<Event> day = events(event.channel, event.day);
        String previous = event.index > 0 ? day.get(event.index - 1).id() : null;
        String next = event.index + 1 < day.size() ? day.get(event.index + 1).id() : null;
        boolean blocked = Boolean.TRUE.equals(event.channel.get("blockStreamOutsideHome"));
        String genre = str(slot.get("genre"));
        return obj("id", event.id(), "scheduleId", event.id(), "title", str(slot.get("title")),
                "episodeTitle", slot.containsKey("episode") ? "Episode " + slot.get("episode") : "",
                "longSynopsis", str(slot.get("synopsis")),
                "startDateTime", Content.TIME.format(event.start), "endDateTime", Content.TIME.format(event.end),
                "duration", duration(event), "repeat", Boolean.TRUE.equals(slot.get("repeat")),
                "isLive", Boolean.TRUE.equals(slot.get("live")),
                "timeShiftStream", obj("dash", stream + ".mpd", "hls", stream + ".m3u8", "mss", stream + ".ism"),
                "mainContentID", str(slot.get("mainContentID")), "mainGroupId", str(slot.get("mainContentID")),
                "subGroupId", str(slot.get("mainContentID")) + "-" + str(slot.get("season")),
                "genRef", "gr-" + str(slot.get("mainContentID")),
                "maturityClassification", str(slot.get("rating")), "rating", str(slot.get("rating")),
                "channelTag", tag,
                "associatedChannels", playerShape ? list(tag) : list(obj("channelTag", tag)),
                "year", event.day.getYear(), "blockStream", blocked,
                "seasonNumber", playerShape ? str(slot.get("season")) : slot.getOrDefault("season", 0),
                "episodeNumber", playerShape ? str(slot.get("episode")) : slot.getOrDefault("episode", 0),
                "thumbnailImagePaths", Content.imageTypes(base, "event", str(slot.get("mainContentID"))),
                "adRequest", playerShape ? null : adRequest(base, event),
                "genres", list(genre), "genreGroup", genre, "primaryGenre", genre, "secondaryGenre", "", "tertiaryGenre", "",
                "previousEventId", playerShape ? str(previous) : previous, "nextEventId", playerShape ? str(next) : next);
    }

    /** A guide channel; its id is the channel tag, the key by which the app asks for and groups its events. */
    Map<String, Object> channelJson(String base, Map<String, Object> channel, int eventCount) {
        String tag = str(channel.get("tag"));
        List<Object> genres = new ArrayList<>();
        for (String g : strings(channel.get("genres"))) {
            genres.add(obj("id", g, "name", genreName(g)));
        }
        List<Object> events = new ArrayList<>();
        for (Event event : upcoming(channel, eventCount)) {
            events.add(eventJson(base, event, false));
        }
        Map<String, Object> logos = Content.imageTypes(base, "logo", tag);
        return obj("id", tag, "channelTag", tag, "channelName", str(channel.get("name")),
                "channelNumber", str(channel.get("number")), "description", str(channel.get("description")),
                "bonus", false, "notificationId", str(channel.get("id")), "genres", genres, "events", events,
                "images", logos, "channelLogoPaths", logos,
                "streams", list(obj("active", true, "playerUrl", base + "/live/" + tag + "/manifest.mpd", "streamType", "DASH"),
                        obj("active", true, "playerUrl", base + "/live/" + tag + "/manifest.m3u8", "streamType", "HLS"),
                        obj("active", true, "playerUrl", base + "/live/" + tag + "/manifest.mpd?contentId=" + tag, "streamType", "WebAlt")));
    }
}
