package apiserver;

import static apiserver.Json.list;
import static apiserver.Json.obj;
import static apiserver.Store.map;
import static apiserver.Store.maps;
import static apiserver.Store.str;
import static apiserver.Store.strings;

import apiserver.Router.Reply;
import apiserver.Router.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the start screen asks for: feature flags (with the version check), the kill switch, the
 * navigation menu, and the VOD sections and their filter/sort subsections.
 */
final class ConfigApi extends Api {

    ConfigApi(Store store, Content content) {
        super(store, content);
    }

    @Override
    void register(Router r) {
        r.add("POST", "api/v1/remote_configs", this::flags);
        r.add("GET", "godzilla.json", q -> Reply.ok(store.config.get("killSwitch")));
        r.add("GET", "fallback/godzilla.html", this::killSwitchPage);
        r.add("GET", "api/navigation_menu", this::menu);
        r.add("GET", "api/example_app/navigation_menu", this::menu);
        r.add("GET", "api/cs-mobile/{v}/application/vod/sections", this::vodSections);
        r.add("GET", "api/cs-mobile/{v}/application/vod/no-auth/sections", this::vodSections);
        r.add("GET", "api/cs-mobile/now-content/{v}/subsections", this::subsections);
    }

    /**
     * Evaluates every flag for the first entity: a flag's "byCountry" value wins for the entity's
     * country, and version_status is HARD below the minimum version, SOFT below the latest and
     * CURRENT otherwise, with the title and message for that state.
     */
    private Reply flags(Request q) {
        Map<String, Object> body = q.jsonBody();
        List<Map<String, Object>> entities = maps(body.get("entities"));
        Map<String, Object> entity = entities.isEmpty() ? obj() : entities.get(0);
        Map<String, Object> context = map(entity.get("entityContext"));
        String country = str(context.get("country"));
        String appVersion = str(context.get("appVersion"));
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> flag : maps(store.config.get("flags"))) {
            String value = str(flag.get("variantKey"));
            Map<String, Object> byCountry = map(flag.get("byCountry"));
            if (byCountry.containsKey(country)) {
                value = str(byCountry.get(country));
            }
            results.add(obj("flagKey", flag.get("flagKey"), "variantKey", value, "variantAttachment", Json.copy(flag.get("variantAttachment")),
                    "entityID", entity.get("entityID")));
        }
        Map<String, Object> versions = map(store.config.get("versions"));
        String status = compareVersions(appVersion, str(versions.get("minimum"))) < 0 ? "HARD"
                : compareVersions(appVersion, str(versions.get("latest"))) < 0 ? "SOFT" : "CURRENT";
        results.add(obj("flagKey", "version_status", "variantKey", status, "variantAttachment", Json.copy(versions.get(status)),
                "entityID", entity.get("entityID")));
        return Reply.ok(obj("evaluationResults", results));
    }

    /** The page the app shows while the kill switch is on: the kill switch's heading and subtext. */
    private Reply killSwitchPage(Request q) {
        Map<String, Object> kill = map(store.config.get("killSwitch"));
        String heading = AuthApi.escape(str(kill.get("heading")));
        return Reply.text(200, "text/html;charset=UTF-8", "<!DOCTYPE html><html><head><title>" + heading + "</title></head><body><h1>"
                + heading + "</h1><p>" + AuthApi.escape(str(kill.get("subtext"))) + "</p></body></html>");
    }

    /** Compares dotted versions numerically ("3.10.0" > "3.9.2"); an empty version counts as current. */
    static int compareVersions(String a, String b) {
        if (a.isBlank()) {
            return 1;
        }
        String[] x = a.split("[.\\-]");
        String[] y = b.split("[.\\-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Store.num(x[i], 0) : 0, i < y.length ? Store.num(y[i], 0) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * The menu of menu.json as a JSON string, its URLs pointing here; items marked hiddenOn a
     * platform id are hidden when the request's platform_id is that id.
     */
    private Reply menu(Request q) {
        session(q);
        String platform = str(q.query.get("platform_id"));
        Object menu = fill(Json.copy(store.menu.get("menu")), q.base(), version(q), platform);
        return Reply.text(200, "application/json;charset=UTF-8", Json.write(menu));
    }

    @SuppressWarnings("unchecked")
    private Object fill(Object node, String base, String version, String platform) {
        if (node instanceof String) {
            return ((String) node).replace("{base}", base).replace("{v}", version).replace("{platform}", platform);
        }
        if (node instanceof List) {
            List<Object> items = (List<Object>) node;
            items.replaceAll(item -> fill(item, base, version, platform));
            return items;
        }
        if (node instanceof Map) {
            Map<String, Object> item = (Map<String, Object>) node;
            for (String hidden : strings(item.remove("hiddenOn"))) {
                if (platform.equalsIgnoreCase(hidden)) {
                    item.put("visible", false);
                }
            }
            item.replaceAll((k, v) -> fill(v, base, version, platform));
        }
        return node;
    }

    /** The catch-up tabs: each with the address of its filter/sort subsection. */
    private Reply vodSections(Request q) {
        Store.Session session = session(q);
        String version = version(q);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> section : maps(store.menu.get("vodSections"))) {
            String name = str(section.get("name"));
            String type = str(section.get("handlingType"));
            String endpoint = "channel_group_sections".equals(type)
                    ? q.base() + "/api/dstv_now/channel_groups"
                    : q.base() + "/api/cs-mobile/now-content/" + version + "/subsections;section=" + name;
            items.add(obj("name", name, "handlingType", type, "endpoint", endpoint));
        }
        if (session != null && session.account.list("packages").isEmpty()) {
            items.clear(); // no subscription, no catch-up tabs: the app offers to link a smart card
        }
        return Reply.ok(obj("items", items));
    }

    /**
     * A section's page, read in two shapes from this one address: the home's catch-up tab reads
     * it as the section's sort options (name, renderType, isActive, endpoint: a catalogue query),
     * the catch-up screen as its editorial rows (title, editorialListType, editorialItems). Each
     * option is therefore also the row of the section's titles in that order.
     */
    private Reply subsections(Request q) {
        session(q);
        String name = str(q.param("section"));
        Map<String, Object> section = null;
        for (Map<String, Object> s : maps(store.menu.get("vodSections"))) {
            if (str(s.get("name")).equalsIgnoreCase(name)) {
                section = s;
            }
        }
        if (section == null) {
            throw notFound("Section " + name);
        }
        String tags = String.join(",", strings(section.get("tags")));
        List<Object> items = new ArrayList<>();
        boolean first = true;
        for (Map<String, Object> sort : maps(store.menu.get("subsectionSorts"))) {
            List<Content.Video> videos = content.perProgram(content.byTags(strings(section.get("tags"))));
            ContentApi.sort(videos, str(sort.get("sortOrder")));
            List<Object> row = new ArrayList<>();
            for (Content.Video v : videos) {
                row.add(content.editorialItem(q.base(), v, items.size(), row.size()));
            }
            items.add(obj("name", sort.get("name"), "renderType", sort.get("renderType"), "isActive", first,
                    "title", sort.get("name"), "editorialListType", "Catchup", "rank", items.size() + 1, "count", row.size(),
                    "total", row.size(), "timeToRefreshInSeconds", 0, "editorialItems", row,
                    "handlingType", "vod_sections",
                    "endpoint", q.base() + "/api/cs-mobile/now-content/" + version(q) + "/getCatalogue;tags=" + tags
                            + ";sortOrder=" + sort.get("sortOrder") + ";page=0;pageSize=20"));
            first = false;
        }
        return Reply.ok(obj("name", section.get("name"), "items", items));
    }

}
