/*
 * Stand-in for the app's HTTP API back end: sign-in and tokens, configuration and flags, menus,
 * profiles, catalogue, guide, bookmarks, watchlist, downloads, devices and ads, answered on
 * localhost from the JSON files in stubs/server/data and from in-memory state. DRM sessions and
 * licences are always refused.
 */
package apiserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The running server: start(...) for tests, main(...) from the command line. */
public final class ApiServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final Router router;

    private ApiServer(HttpServer http, ExecutorService executor, Router router) {
        this.http = http;
        this.executor = executor;
        this.router = router;
    }

    /** Starts on localhost; port 0 picks a free port. Data comes from stubs/server/data. */
    public static ApiServer start(int port) throws IOException {
        return start(port, null, Clock.systemUTC());
    }

    /** Starts with a given data folder (null: the default one) and clock. */
    public static ApiServer start(int port, Path dataDir, Clock clock) throws IOException {
        Store store = new Store(Store.findDataDir(dataDir), clock);
        Content content = new Content(store);
        Router router = new Router();
        for (Api api : new Api[] {
                new AuthApi(store, content), new ConfigApi(store, content), new ProfileApi(store, content),
                new ContentApi(store, content), new EpgApi(store, content), new BookmarkApi(store, content),
                new DownloadApi(store, content), new DrmApi(store, content), new AdApi(store, content),
                new AssetApi(store, content), new AnalyticsApi(store, content), new StreamApi(store, content),
                new PageApi(store, content)}) {
            api.register(router);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", router);
        http.start();
        return new ApiServer(http, executor, router);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://localhost:PORT, without a trailing slash. */
    public String baseUrl() {
        return "http://localhost:" + port();
    }

    /** "METHOD /path?query status" of each request answered so far. */
    public List<String> requests() {
        return router.log();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Arguments: [port] [data folder]. Prints the base URL, then serves until stopped. */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = args.length > 1 ? Paths.get(args[1]) : null;
        ApiServer server = start(port, data, Clock.systemUTC());
        System.out.println(server.baseUrl());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }
}
