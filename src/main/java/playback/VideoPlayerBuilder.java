package playback;

import android.content.Context;

import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import okhttp3.OkHttpClient;

/**
 * Builds a VideoPlayer with no video set yet, playing as soon as it is ready, on the app's
 * settings. The app name is the player's user agent name.
 */
public class VideoPlayerBuilder {
    private Context context;
    private PlayerCallback callback;
    private OkHttpClient httpClient;
    private String appName;

    public VideoPlayerBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public VideoPlayerBuilder callback(PlayerCallback callback) {
        this.callback = callback;
        return this;
    }

    public VideoPlayerBuilder httpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public VideoPlayerBuilder appName(String appName) {
        this.appName = appName;
        return this;
    }

    public VideoPlayer build() {
        return new VideoPlayer(context, null, callback, httpClient, appName, true,
                NetworkProvider.INSTANCE.getSettingsStore(), NetworkProvider.INSTANCE, ServiceLocator.getContainer());
    }
}
