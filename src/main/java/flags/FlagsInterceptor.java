package flags;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;
import timber.log.Timber;

/**
 * Call listener that logs how long each call took and when it failed. Builder creates one per
 * call.
 */
public class FlagsInterceptor extends EventListener {

    private long startNanos;

    @Override
    public void callStart(Call call) {
        startNanos = System.nanoTime();
    }

    @Override
    public void callEnd(Call call) {
        Timber.v("%s took %d ms", call.request().url(), (System.nanoTime() - startNanos) / 1_000_000L);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        Timber.v(ioe, "%s failed after %d ms", call.request().url(), (System.nanoTime() - startNanos) / 1_000_000L);
    }

    public static class Builder implements EventListener.Factory {
        @Override
        public EventListener create(Call call) {
            return new FlagsInterceptor();
        }
    }
}
