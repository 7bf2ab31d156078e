/*
 * Keeps requestId, listeners and the running call in fields, so the calls must come in order:
 * connect, then open, then disconnect. Reading happens on an OkHttp callback thread, which stays
 * blocked in read() until the server closes the stream or disconnect cancels the call.
 */
package sseclient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import cyroro.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import sseevents.EventSourceListeners;
import sseevents.EventSourceMessage;
import timber.log.Timber;

/**
 * Server-sent events of the one-time-code login (api/lean-back-otp/device/events/{id}) over OkHttp:
 * connect() names the request and gives its listeners, open() starts reading the stream, cancel()
 * withdraws the request on the server and disconnect() stops reading.
 */
public class EventSourceClient {
    private static final String EVENTS_PATH = "/api/lean-back-otp/device/events/";

    /**
     * A zero read timeout turns the timeout off, so a stream that stays quiet between events is
     * not dropped by the client.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
    private final String apiKey;
    private final EventSourceOptions options;
    private EventSourceListeners listeners;
    private String requestId;
    private Call call;

    public EventSourceClient(String apiKey, EventSourceOptions options) {
        this.apiKey = apiKey;
        this.options = options;
    }

    public EventSourceListeners connect(String requestId) {
        this.requestId = requestId;
        listeners = new EventSourceListeners();
        return listeners;
    }

    public void open() {
        // Uses the requestId stored by connect, and read() dispatches through the listeners
        // connect created, so connect must come first.
        call = client.newCall(request(requestId).header("Accept", "text/event-stream").get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.w(e, "Event stream closed");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response body = response) {
                    if (!body.isSuccessful()) {
                        Timber.w("Event stream refused: %d", body.code());
                        return;
                    }
                    read(body.body().source());
                }
            }
        });
    }

    /** Each event is its "event:" and "data:" lines up to a blank line; several data lines join with newlines. */
    private void read(BufferedSource source) throws IOException {
        String name = null;
        StringBuilder data = new StringBuilder();
        String line;
        while ((line = source.readUtf8Line()) != null) {
            // A blank line ends an event: for the lines event: a, data: x, data: y and a blank
            // line, listeners under a get the data x\ny. A block with no data is dropped, and an
            // event with no blank line after it before the stream ends is never sent.
            if (line.isEmpty()) {
                if (data.length() > 0) {
                    listeners.dispatch(new EventSourceMessage(name != null ? name : "message", data.toString()));
                }
                name = null;
                data.setLength(0);
            } else if (line.startsWith("event:")) {
                name = line.substring(6).trim();
            } else if (line.startsWith("data:")) {
                // trim removes the usual space after the colon and any other surrounding spaces;
                // lines such as id: or comment lines starting with a colon are ignored.
                data.append(data.length() > 0 ? "\n" : "").append(line.substring(5).trim());
            }
        }
    }

    /**
     * Sends a separate DELETE to the same path and leaves the open stream alone, so disconnect is
     * still needed to stop reading; the response is closed unread to free its connection.
     */
    public void cancel(String requestId) {
        client.newCall(request(requestId).delete().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.w(e, "Cancelling the login request failed");
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    public void disconnect() {
        if (call != null) {
            call.cancel();
            // Nulling the field makes a repeated disconnect do nothing; requestId and listeners
            // stay, so open can run again.
            call = null;
        }
    }

    private Request.Builder request(String requestId) {
        // Without a region, the x-region header is still sent, with an empty value.
        return new Request.Builder()
                .url(new AppConfig().getBaseUrl() + EVENTS_PATH + requestId)
                .header("x-api-key", apiKey)
                .header("x-region", options.getRegion() != null ? options.getRegion() : "");
    }
}
