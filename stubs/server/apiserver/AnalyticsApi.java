package apiserver;

import static apiserver.Json.obj;
import static apiserver.Store.map;
import static apiserver.Store.maps;
import static apiserver.Store.str;

import apiserver.Router.Reply;
import apiserver.Router.Request;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The back end of the app's embedded analytics SDK: each workspace's configuration, state-sync
 * script (state-sync.js, and state-sync.json for the SDK's native path) and lookalike models from
 * analytics.json and the script files beside it; the uploads (events, metrics, errors, third-party
 * usages) are kept and logged, and the user's query states are merged per user.
 */
final class AnalyticsApi extends Api {
    private final Map<String, Object> data;
    /** user id -> events as the SDK sent them, each with the id the server gave it */
    private final Map<String, List<Map<String, Object>>> events = new LinkedHashMap<>();
    /** upload path -> bodies received */
    private final Map<String, List<Object>> uploads = new LinkedHashMap<>();
    /** user id -> query states merged from every device's deltas, the device and time of the last change */
    private final Map<String, Map<String, Object>> states = new LinkedHashMap<>();

    AnalyticsApi(Store store, Content content) throws IOException {
        super(store, content);
        data = Json.parseObject(read("analytics.json"));
    }

    @Override
    void register(Router r) {
        r.add("GET", "workspaces/{ws}/configuration", q -> Reply.ok(workspace(q).get("configuration")));
        r.add("GET", "workspaces/{ws}/state-sync.js", q -> Reply.text(200, "application/javascript", script(q, "state-sync.js")));
        r.add("GET", "workspaces/{ws}/state-sync.json", q -> Reply.ok(obj("code", script(q, "state-sync-native.js"))));
        r.add("GET", "workspaces/{ws}/lookalikes.json", q -> Reply.ok(map(workspace(q).get("lookalikes"))));
        r.add("POST", "v1/events/batch", this::events);
        r.add("POST", "v1/state", this::state);
        for (String path : new String[] {"v1/metrics", "v1/errors", "v1/tpd/usage"}) {
            r.add("POST", path, q -> keep(path, q.jsonValue()));
        }
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(store.dataDir.resolve(name)), StandardCharsets.UTF_8);
    }

    private Map<String, Object> workspace(Request q) {
        Object workspace = map(data.get("workspaces")).get(q.path("ws"));
        if (workspace == null) {
            throw notFound("Workspace");
        }
        return map(workspace);
    }

    /** The workspace's queries with the script's functions of the given form. */
    private String script(Request q, String form) throws IOException {
        return "var QUERIES = " + Json.write(workspace(q).get("queries")) + ";\n" + read("state-sync-core.js") + read(form);
    }

    private synchronized Reply keep(String path, Object body) {
        uploads.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
        System.out.println("Analytics: kept " + path + " " + Json.write(body));
        return Reply.noContent();
    }

    /** Keeps each event under its user; one answer per event, in order: an event without a user or name is refused. */
    private synchronized Reply events(Request q) {
        List<Object> answers = new ArrayList<>();
        String now = Instant.ofEpochMilli(store.now().toEpochMilli()).toString();
        for (Map<String, Object> event : maps(q.jsonValue())) {
            if (str(event.get("userId")).isEmpty() || str(event.get("name")).isEmpty()) {
                answers.add(obj("result", obj("errorCode", "400", "message", "userId and name are required"), "status", 400));
                continue;
            }
            Map<String, Object> kept = Json.copy(event);
            kept.put("eventId", store.newId("ev-"));
            events.computeIfAbsent(str(event.get("userId")), k -> new ArrayList<>()).add(kept);
            answers.add(obj("result", obj("status", "PUBLISHED", "time", now), "status", 200));
            System.out.println("Analytics: kept event " + event.get("name") + " of user " + event.get("userId"));
        }
        return Reply.ok(answers);
    }

    /**
     * Merges the delta into the user's query states. The answer carries the merged states when
     * another device changed them after the sender's last fetch, else null.
     */
    private synchronized Reply state(Request q) {
        Map<String, Object> body = q.jsonBody();
        Map<String, Object> user = states.computeIfAbsent(str(body.get("userId")), k -> obj("states", obj(), "device", "", "time", 0L));
        boolean newer = !str(user.get("device")).equals(str(body.get("deviceId")))
                && ((Number) user.get("time")).longValue() > ((Number) body.get("lastFetchedTime")).longValue();
        Map<String, Object> delta = Json.parseObject(str(body.get("state")));
        map(user.get("states")).putAll(delta);
        long now = store.now().toEpochMilli();
        Reply reply = Reply.ok(newer ? obj("state", Json.copy(user.get("states")), "lastFetchedTime", now) : null);
        if (!delta.isEmpty()) {
            user.put("device", str(body.get("deviceId")));
            user.put("time", now);
        }
        System.out.println("Analytics: user " + body.get("userId") + " query states " + Json.write(user.get("states")));
        return reply;
    }
}
