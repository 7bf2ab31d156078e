package apiserver;

import static apiserver.Store.map;
import static apiserver.Store.str;
import static apiserver.Store.strings;

import apiserver.Router.Reply;
import apiserver.Router.Request;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** The web pages that the configuration names (FAQ, terms, live chat), from data/pages.json. */
final class PageApi extends Api {

    PageApi(Store store, Content content) {
        super(store, content);
    }

    @Override
    void register(Router r) {
        r.add("GET", "legal/{page}", this::page);
        r.add("GET", "chat/{page}", this::page);
    }

    private Reply page(Request q) throws Exception {
        Map<String, Object> pages = Json.parseObject(Files.readString(store.dataDir.resolve("pages.json"), StandardCharsets.UTF_8));
        Map<String, Object> page = map(pages.get(String.join("/", q.segments)));
        if (page.isEmpty()) {
            throw notFound("Page " + q.path);
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(str(page.get("title"))).append("</title></head><body><h1>").append(str(page.get("title"))).append("</h1>");
        for (String paragraph : strings(page.get("paragraphs"))) {
            html.append("<p>").append(paragraph).append("</p>");
        }
        return Reply.text(200, "text/html;charset=UTF-8", html.append("</body></html>").toString());
    }
}
