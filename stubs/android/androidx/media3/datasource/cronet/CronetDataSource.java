// Stand-in for androidx.media3:media3-datasource-cronet 1.4.1 (CronetDataSource), which the
// registry does not serve at that version. Only the Factory members the app calls are here; the
// data sources it creates are plain HTTP data sources with the same user agent and listener.
package androidx.media3.datasource.cronet;

import androidx.annotation.Nullable;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

import java.util.Map;
import java.util.concurrent.Executor;

import org.chromium.net.CronetEngine;

public final class CronetDataSource {

  private CronetDataSource() {}

  public static final class Factory implements HttpDataSource.Factory {
    private final DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();

    public Factory(CronetEngine cronetEngine, Executor executor) {}

    public Factory setUserAgent(@Nullable String userAgent) {
      httpFactory.setUserAgent(userAgent);
      return this;
    }

    public Factory setTransferListener(@Nullable TransferListener transferListener) {
      httpFactory.setTransferListener(transferListener);
      return this;
    }

    @Override
    public Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
      httpFactory.setDefaultRequestProperties(defaultRequestProperties);
      return this;
    }

    @Override
    public HttpDataSource createDataSource() {
      return httpFactory.createDataSource();
    }
  }
}
