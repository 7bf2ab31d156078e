package apiserver;

import static apiserver.Json.list;
import static apiserver.Json.obj;
import static apiserver.Store.maps;
import static apiserver.Store.str;
import static apiserver.Store.strings;

import apiserver.Router.ApiError;
import apiserver.Router.Reply;
import apiserver.Router.Request;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Live TV: channels (by package, genre or section), the programme guide by day, single events,
 * other airings, and recordings on the user's linked decoders.
 */
final class EpgApi extends Api {

    EpgApi(Store store, Content content) {
        super(store, content);
    }

    @Override
    void register(Router r) {
        r.add("GET", "api/cs-mobile/epg/{v}/getCurrentEventByTag", this::currentEvent);
        r.add("GET", "api/cs-mobile/epg/{v}/getEpgChannel", this::channel);
        r.add("GET", "api/cs-mobile/epg/{v}/channels", this::channels);
        r.add("GET", "api/cs-mobile/epg/{v}/epg-service/channels", this::channels);
        r.add("GET", "api/cs-mobile/{v}/epg-service/channels", this::channels);
        r.add("GET", "api/cs-mobile/{v}/epg-service/channels/epgEvents/byDate", this::eventsByDate);
        r.add("GET", "api/cs-mobile/{v}/epg-service/sections", this::sections);
        r.add("GET", "api/cs-mobile/{v}/epg-service/sectionsNoAuth", this::sections);
        r.add("GET", "api/cs-mobile/{v}/epg-service/genres", this::genres);
        r.add("GET", "api/cs-mobile/{v}/epg-service/packages", this::packages);
        r.add("GET", "api/cs-mobile/{v}/epg-service/futureEvents", this::futureEvents);
        r.add("GET", "api/cs-mobile/{v}/epg-service/event", this::event);
        r.add("GET", "api/cs-mobile/{v}/epg-service/airings", this::airings);
        r.add("GET", "api/dstv_now/channels/{tag}/events", this::channelEvents);
        r.add("GET", "api/cs-mobile/epg/{v}/getLinkedSmartCards", this::smartCards);
        r.add("POST", "api/cs-mobile/epg/{v}/record", this::record);
    }

    private Map<String, Object> requireChannel(String key) {
        Map<String, Object> channel = epg.channel(key);
        if (channel == null) {
            throw notFound("Channel " + key);
        }
        return channel;
    }

    /** The signed-in user's package, or the request's; none means every channel. */
    private String packageOf(Request q) {
        String pack = q.param("packageId");
        if (pack == null) {
            pack = q.param("bouquetId");
        }
        Store.Account account = optionalAccount(q);
        if ((pack == null || pack.isEmpty() || epgPackage(pack) == null) && account != null && !account.list("packages").isEmpty()) {
            pack = account.list("packages").get(0);
        }
        return pack;
    }

    private Map<String, Object> epgPackage(String id) {
        for (Map<String, Object> pack : maps(store.channels.get("packages"))) {
            if (str(pack.get("id")).equalsIgnoreCase(id)) {
                return pack;
            }
        }
        return null;
    }

    private Reply currentEvent(Request q) {
        session(q);
        Map<String, Object> channel = requireChannel(q.param("channelTag"));
        Epg.Event now = epg.current(channel);
        if (now == null) {
            throw notFound("Current event on " + q.param("channelTag"));
        }
        return Reply.ok(epg.eventJson(q.base(), now, false));
    }

    private Reply channel(Request q) {
        session(q);
        return Reply.ok(epg.channelJson(q.base(), requireChannel(q.param("channelId")), 3));
    }

    /** Channels of a package (and genre), or the one channel named by notificationId. */
    private Reply channels(Request q) {
        session(q);
        List<Object> items = new ArrayList<>();
        if (q.param("notificationId") != null && !q.param("notificationId").isEmpty()) {
            items.add(epg.channelJson(q.base(), requireChannel(q.param("notificationId")), 2));
        } else {
            for (Map<String, Object> channel : epg.channels(packageOf(q), q.param("genre"))) {
                items.add(epg.channelJson(q.base(), channel, 2));
            }
        }
        return Reply.ok(obj("items", items, "timeToRefreshInSeconds", store.channels.get("timeToRefreshInSeconds")));
    }

    /** A channel's airings on a local day: date=yyyy-MM-dd in the zone of utcOffset. */
    private Reply eventsByDate(Request q) {
        session(q);
        Map<String, Object> channel = requireChannel(q.param("channelTag"));
        ZoneOffset offset = offset(str(q.param("utcOffset")));
        LocalDate date;
        try {
            date = q.param("date") == null ? store.now().atOffset(offset).toLocalDate() : LocalDate.parse(q.param("date"));
        } catch (DateTimeParseException e) {
            throw badRequest("date must be yyyy-MM-dd");
        }
        java.time.Instant from = date.atStartOfDay().toInstant(offset);
        java.time.Instant to = from.plusSeconds(86400);
        List<Object> events = new ArrayList<>();
        LocalDate utcDay = from.atZone(ZoneOffset.UTC).toLocalDate();
        for (int d = 0; d < 2; d++) {
            for (Epg.Event e : epg.events(channel, utcDay.plusDays(d))) {
                if (e.end.isAfter(from) && e.start.isBefore(to)) {
                    events.add(epg.eventJson(q.base(), e, false));
                }
            }
        }
        return Reply.ok(events);
    }

    /** "+02:00", "+0200", "+2" or "Z"; a plain number above 14 counts as minutes. UTC when unreadable. */
    static ZoneOffset offset(String value) {
        if (value.isEmpty()) {
            return ZoneOffset.UTC;
        }
        try {
            return ZoneOffset.of(value.startsWith("+") || value.startsWith("-") || value.equals("Z") ? value : "+" + value);
        } catch (RuntimeException e) {
            try {
                return ZoneOffset.ofTotalSeconds(Integer.parseInt(value) * 60);
            } catch (RuntimeException again) {
                return ZoneOffset.UTC;
            }
        }
    }

    /** Guide tabs: all channels, then one per genre, each pointing at its channel list. */
    private Reply sections(Request q) {
        session(q);
        String pack = packageOf(q);
        List<Object> sections = new ArrayList<>();
        for (Map<String, Object> section : maps(store.channels.get("sections"))) {
            String id = str(section.get("id"));
            String endpoint = q.base() + "/api/cs-mobile/" + version(q) + "/epg-service/channels;packageId=" + str(pack)
                    + ("all".equals(id) ? "" : ";genre=" + id);
            sections.add(obj("name", section.get("name"), "rank", section.get("rank"), "retryRefreshInSeconds", 60, "endpoint", endpoint));
        }
        return Reply.ok(sections);
    }

    private Reply genres(Request q) {
        session(q);
        List<Object> genres = new ArrayList<>();
        List<Map<String, Object>> inPackage = epg.channels(packageOf(q), null);
        for (Map<String, Object> genre : maps(store.channels.get("genres"))) {
            boolean used = false;
            for (Map<String, Object> channel : inPackage) {
                used |= strings(channel.get("genres")).contains(str(genre.get("id")));
            }
            if (used) {
                genres.add(obj("id", genre.get("id"), "name", genre.get("name")));
            }
        }
        return Reply.ok(genres);
    }

    private Reply packages(Request q) {
        session(q);
        List<Object> packages = new ArrayList<>();
        for (Map<String, Object> pack : maps(store.channels.get("packages"))) {
            List<Object> channels = new ArrayList<>();
            for (String tag : strings(pack.get("channels"))) {
                channels.add(epg.channelJson(q.base(), epg.channel(tag), 0));
            }
            packages.add(obj("id", pack.get("id"), "name", pack.get("name"), "channels", channels));
        }
        return Reply.ok(packages);
    }

    /**
     * The next airings on the package's channels, soonest first, each with its channel; with a
     * correlationId (a main content id) the coming airings of that programme.
     */
    private Reply futureEvents(Request q) {
        session(q);
        List<Epg.Event> events = new ArrayList<>();
        if (q.param("correlationId") != null) {
            events.addAll(epg.airings(q.param("correlationId"), 7));
        } else {
            for (Map<String, Object> channel : epg.channels(packageOf(q), null)) {
                events.addAll(epg.upcoming(channel, 4));
            }
        }
        events.sort((a, b) -> a.start.compareTo(b.start));
        List<Object> result = new ArrayList<>();
        for (Epg.Event e : events) {
            if (e.start.isAfter(store.now())) {
                Map<String, Object> item = epg.eventJson(q.base(), e, false);
                item.put("channel", epg.channelJson(q.base(), e.channel, 0));
                result.add(item);
            }
        }
        return Reply.ok(result);
    }

    /** One event by id; callers that send no api-consumer header (the player) get its event shape. */
    private Reply event(Request q) {
        session(q);
        Epg.Event e = epg.byId(q.param("eventId"));
        if (e == null) {
            throw notFound("Event " + q.param("eventId"));
        }
        return Reply.ok(epg.eventJson(q.base(), e, q.header("api-consumer") == null));
    }

    /** The next 20 airings of a programme: correlationId is its main content id, or an event id. */
    private Reply airings(Request q) {
        session(q);
        String id = str(q.param("correlationId"));
        Epg.Event event = epg.byId(id);
        String mainContent = event != null ? str(event.slot.get("mainContentID")) : id;
        List<Object> result = new ArrayList<>();
        for (Epg.Event e : epg.airings(mainContent, 7)) {
            if ((event == null || !e.id().equals(event.id())) && result.size() < 20) {
                result.add(epg.eventJson(q.base(), e, false));
            }
        }
        return Reply.ok(result);
    }

    /** The next number_of_events airings of a channel, each with its ad request. */
    private Reply channelEvents(Request q) {
        session(q);
        Map<String, Object> channel = requireChannel(q.path("tag"));
        int count = Math.max(1, q.intParam("number_of_events", 1));
        List<Object> items = new ArrayList<>();
        for (Epg.Event e : epg.upcoming(channel, count)) {
            Map<String, Object> item = epg.eventJson(q.base(), e, false);
            item.put("ad_request", item.remove("adRequest"));
            items.add(item);
        }
        return Reply.ok(obj("page", 0, "page_size", count, "total", items.size(), "count", items.size(), "items", items));
    }

    private Reply smartCards(Request q) {
        Store.Account account = account(q);
        List<Object> cards = new ArrayList<>();
        for (Map<String, Object> card : maps(account.data.get("smartCards"))) {
            List<Object> packages = new ArrayList<>();
            for (String code : strings(card.get("linkedPackages"))) {
                packages.add(obj("packageCode", code));
            }
            cards.add(obj("description", card.get("description"), "smartCardNumber", card.get("smartCardNumber"),
                    "active", Boolean.TRUE.equals(card.get("active")), "linkedPackages", packages));
        }
        return Reply.ok(cards);
    }

    /**
     * Books a recording of an airing on one of the user's decoders: the card must be linked and
     * active, and the airing must not have ended or be booked already.
     */
    private Reply record(Request q) {
        Store.Account account = account(q);
        String cardNumber = str(q.param("smartCardNumber"));
        Map<String, Object> card = null;
        for (Map<String, Object> c : maps(account.data.get("smartCards"))) {
            if (str(c.get("smartCardNumber")).equals(cardNumber)) {
                card = c;
            }
        }
        if (card == null) {
            throw new ApiError(404, obj("message", "Smart card " + cardNumber + " is not linked to this account"));
        }
        if (!Boolean.TRUE.equals(card.get("active"))) {
            throw new ApiError(403, obj("message", "Smart card " + cardNumber + " is not active"));
        }
        Epg.Event event = epg.byId(q.param("scheduleId"));
        if (event == null) {
            throw new ApiError(404, obj("message", "No airing with schedule id " + q.param("scheduleId")));
        }
        if (!event.end.isAfter(store.now())) {
            throw new ApiError(409, obj("message", str(event.slot.get("title")) + " has already ended"));
        }
        synchronized (store) {
            for (Map<String, Object> rec : account.recordings) {
                if (rec.get("scheduleId").equals(event.id()) && rec.get("smartCardNumber").equals(cardNumber)) {
                    throw new ApiError(409, obj("message", str(event.slot.get("title")) + " is already set to record"));
                }
            }
            account.recordings.add(obj("scheduleId", event.id(), "smartCardNumber", cardNumber, "title", event.slot.get("title"),
                    "startDateTime", Content.TIME.format(event.start)));
        }
        return Reply.ok(obj("message", str(event.slot.get("title")) + " will be recorded on " + str(card.get("description"))
                + " at " + Content.TIME.format(event.start)));
    }

}
