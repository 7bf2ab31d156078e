package flags;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;
import tracing.Span;

/**
 * Interceptor that reports failed calls: a thrown error, or a response with an error status.
 * Subclasses filter what is reported by overriding handleError.
 */
public class BaseErrorLogger implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException | RuntimeException e) {
            handleError(request, null, null, e);
            throw e;
        }
        if (!response.isSuccessful()) {
            handleError(request, null, response, null);
        }
        return response;
    }

    /**
     * Called with the response for an error status, or with the error when the call failed.
     */
    public void handleError(Request request, Span extra, Response response, Throwable error) {
        if (error != null) {
            Timber.w(error, "%s %s failed", request.method(), request.url());
        } else if (response != null) {
            Timber.w("%s %s returned %s", request.method(), request.url(), response.code());
        }
    }
}
