/*
 * Glide DataFetcher that loads an image URL as an InputStream through OkHttp. loadData copies the
 * URL and headers into a request and enqueues it asynchronously; the response or failure is
 * forwarded to the stored Glide callback. cleanup releases the stream and body, and cancel aborts
 * the in-flight call from any thread.
 */
package app.network;


import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Fetches an {@link InputStream} using the okhttp library.
 */
public class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {
    private final Call.Factory callFactory;
    private final GlideUrl glideUrl;

    private InputStream stream;
    private ResponseBody response;
    private DataCallback<? super InputStream> callback;

    /**
     * Volatile because cancel can be called from a different thread than loadData.
     */
    private volatile Call call;

    public OkHttpStreamFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        // Every header carried by the GlideUrl is added to the request.
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();

        // Set before enqueueing so onResponse and onFailure always find it.
        this.callback = callback;

        call = callFactory.newCall(request);
        // Asynchronous; completion arrives later on OkHttp's thread via this object's Callback
        // methods.
        FirebasePerfOkHttpClient.enqueue(call,this);

    }

    @Override
    public void onResponse(Call call, Response response) {
        // Body is stored even for unsuccessful responses so cleanup still closes it.
        this.response = response.body();
        if (response.isSuccessful()) {
            long contentLength = Preconditions.checkNotNull(this.response).contentLength();
            // The wrapper uses the reported length, which OkHttp gives as -1 when unknown.
            stream = ContentLengthInputStream.obtain(this.response.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            // Non-2xx responses fail with the status message and code, for example 404.
            callback
                .onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onLoadFailed(e);
    }

    @Override
    public void cleanup() {
        // Stream is closed before the body; a close failure is ignored so the body still gets
        // closed.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (response != null) {
            response.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        // Read once into a local so the null check and cancel act on the same call.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
