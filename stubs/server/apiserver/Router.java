package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Matches "METHOD path/{name}/..." patterns segment by segment. Matrix parameters (";key=value"
 * after a segment) and query parameters are collected for the handler and do not take part in
 * matching. A trailing "**" matches any rest of the path.
 */
final class Router implements HttpHandler {

    interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** Thrown by handlers to answer with an error status and body. */
    static final class ApiError extends RuntimeException {
        final Reply reply;

        ApiError(int status, Object body) {
            super("HTTP " + status);
            this.reply = Reply.json(status, body);
        }
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = split(path).toArray(new String[0]);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    void add(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** "METHOD /path status" of every answered request, oldest first. */
    List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        Request request = null;
        try {
            request = new Request(exchange);
            reply = dispatch(request);
        } catch (ApiError e) {
            reply = e.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Json.obj("errorCode", "500", "reason", String.valueOf(e)));
        }
        synchronized (log) {
            if (log.size() > 2000) {
                log.remove(0);
            }
            log.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + reply.status);
        }
        reply.send(exchange);
    }

    private Reply dispatch(Request request) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = match(route.pattern, request.segments);
            if (params == null) {
                continue;
            }
            pathKnown = true;
            if (route.method.equals(request.method) || ("GET".equals(route.method) && "HEAD".equals(request.method))) {
                request.pathParams = params;
                return route.handler.handle(request);
            }
        }
        if (pathKnown) {
            return Reply.json(405, Json.obj("errorCode", "405", "reason", "Method not allowed"));
        }
        return Reply.json(404, Json.obj("errorCode", "404", "reason", "No such endpoint: " + request.path));
    }

    private static Map<String, String> match(String[] pattern, List<String> segments) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.equals("**")) {
                params.put("**", String.join("/", segments.subList(Math.min(i, segments.size()), segments.size())));
                return params;
            }
            if (i >= segments.size()) {
                return null;
            }
            if (p.startsWith("{") && p.endsWith("}")) {
                params.put(p.substring(1, p.length() - 1), segments.get(i));
            } else if (!p.equalsIgnoreCase(segments.get(i))) {
                return null;
            }
        }
        return pattern.length == segments.size() ? params : null;
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** One incoming request: path segments without matrix parts, all parameters, headers, body. */
    static final class Request {
        final HttpExchange exchange;
        final String method;
        final String path;
        final List<String> segments = new ArrayList<>();
        /** Matrix parameters of all segments, later segments winning. */
        final Map<String, String> matrix = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] body;
        Map<String, String> pathParams = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase();
            String rawPath = exchange.getRequestURI().getRawPath();
            this.path = rawPath;
            for (String raw : split(rawPath)) {
                String[] parts = raw.split(";");
                String name = decode(parts[0]);
                // Paths served under the mapped link prefix are the same resources as api/dstv_now.
                if (segments.size() == 1 && segments.get(0).equals("api") && name.equals("example_service")) {
                    name = "dstv_now";
                }
                segments.add(name);
                for (int i = 1; i < parts.length; i++) {
                    // "a=1,b=2" inside one matrix part carries two parameters
                    for (String pair : parts[i].split(",(?=[A-Za-z_]+=)")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            matrix.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                        } else if (!pair.isEmpty()) {
                            matrix.put(decode(pair), "");
                        }
                    }
                }
            }
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    } else if (!pair.isEmpty()) {
                        query.put(URLDecoder.decode(pair, StandardCharsets.UTF_8), "");
                    }
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                this.body = in.readAllBytes();
            }
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? null : value.trim();
        }

        String path(String name) {
            return pathParams.get(name);
        }

        /** A matrix parameter, else a query parameter of the same name. */
        String param(String name) {
            String value = matrix.get(name);
            return value != null ? value : query.get(name);
        }

        int intParam(String name, int fallback) {
            try {
                String value = param(name);
                return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        Map<String, Object> jsonBody() {
            try {
                return Json.parseObject(bodyText());
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, Json.obj("errorCode", "400", "reason", "Malformed JSON body"));
            }
        }

        Object jsonValue() {
            try {
                return Json.parse(bodyText());
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, Json.obj("errorCode", "400", "reason", "Malformed JSON body"));
            }
        }

        /** The form fields of an application/x-www-form-urlencoded body. */
        Map<String, String> formBody() {
            Map<String, String> form = new LinkedHashMap<>();
            for (String pair : bodyText().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return form;
        }

        /** Scheme and authority the client used to reach this server, for links in answers. */
        String base() {
            String host = header("Host");
            if (host == null) {
                host = "localhost:" + exchange.getLocalAddress().getPort();
            }
            return "http://" + host;
        }

        String clientIp() {
            return exchange.getRemoteAddress().getAddress().getHostAddress();
        }
    }

    /** A response: status, content type, body and extra headers. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json;charset=UTF-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(Object value) {
            return json(200, value);
        }

        static Reply text(int status, String contentType, String text) {
            return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply noContent() {
            return new Reply(204, null, new byte[0]);
        }

        static Reply redirect(String location) {
            Reply reply = new Reply(302, "text/plain", new byte[0]);
            reply.headers.put("Location", location);
            return reply;
        }

        /** Returned by a handler that has already written its own response (event streams). */
        static final Reply HANDLED = new Reply(0, null, new byte[0]);

        void send(HttpExchange exchange) throws IOException {
            if (this == HANDLED) {
                return;
            }
            if (contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", contentType);
            }
            headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            boolean empty = status == 204 || status == 304 || "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
            exchange.sendResponseHeaders(status, empty || body.length == 0 ? -1 : body.length);
            if (!empty) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        }
    }
}
