// Stand-in for com.google.android.exoplayer:extension-okhttp 2.19.1 (OkHttpDataSource), which the
// registry does not serve. Only the Factory members the app calls are here; the data sources it
// creates are ExoPlayer's plain HTTP data sources with the same user agent.
package com.google.android.exoplayer2.ext.okhttp;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;

import okhttp3.Call;

public final class OkHttpDataSource {

  private OkHttpDataSource() {}

  public static final class Factory implements HttpDataSource.Factory {
    private final DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();

    public Factory(Call.Factory callFactory) {}

    public Factory setUserAgent(@Nullable String userAgent) {
      httpFactory.setUserAgent(userAgent);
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
