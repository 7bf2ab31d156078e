/*
 * Turns a video id from a deep link into playback. onCreate asks a PlaybackViewModel to load the
 * id and observes its state. handleMetadataState skips loading states, then either logs the error
 * or starts the playlist through the service locator container, and finishes the activity in both
 * cases. Without a non-empty video_id extra, nothing is loaded and the activity stays open on its
 * layout.
 */
package com.seltetor.now.android.ui.mobile.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.injection.ServiceLocator;
import app.playback3.PlayerListener;
import app.resources3.ResourceIds;
import app.viewmodels.PlaybackDataState;
import app.viewmodels.PlaybackViewModel;

import com.airbnb.deeplinkdispatch.DeepLink;

import java.util.Objects;

import logging.TimberLogger;

/**
 * Activity for starting a player by deep link
 */
public class VideoPrefetchActivity extends FragmentActivity {

  @Keep
  @DeepLink({
      "https://media.example/catchup/video/{video_id}/play",
      "http://media.example/catchup/video/{video_id}/play",
      "videoapp://media.example/catchup/video/{video_id}/play",
      "mediaapp://media.example/catchup/video/{video_id}/play",
  })
  public static TaskStackBuilder deepLinkTask(Context context, Bundle extras) {
    return ServiceLocator.getContainer().withContext(context.getApplicationContext()).createTaskStack(VideoPrefetchActivity.class, extras);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceIds.activity_video_prefetch);
    Intent intent = getIntent();
    if (intent.hasExtra("video_id")) {
      String videoId = intent.getStringExtra("video_id");
      if (!TextUtils.isEmpty(videoId)) {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        PlaybackViewModel viewModel = viewModelProvider.get(PlaybackViewModel.class);
        viewModel.loadVideo(videoId);
        // The observer fires for every state change, loading states included. The intent is
        // captured so its flags can be read once data arrives.
        viewModel.getPlayback().observe(this, output -> VideoPrefetchActivity.this.handleMetadataState(intent, output));
      }
    }
  }

  private void handleMetadataState(Intent intent, PlaybackDataState dataState) {
    Objects.requireNonNull(dataState, "data state should not be null");
    // Loading states are ignored; the observer runs again when the state changes.
    if (dataState.isLoading()) {
      return;
    }
    if (dataState.getError() != null) {
      TimberLogger.error(dataState.getError(), "Failed to get video metadata");
      finish();
    } else {
      //deep link route based on a flag
      final String source = intent.getBooleanExtra("is_deep_link_flag", false) ? "Deep Link" : "Catch Up";
      // The source label is stored through setDeviceId: "Deep Link" when is_deep_link_flag is
      // true, "Catch Up" when it is false or absent.
      PlayerListener.QueryOptions profile = new PlayerListener.QueryOptions().setDeviceId(source);

      boolean is_from_try_this_flag = intent.getBooleanExtra("is_from_try_this_overlay", false);
      // The try-this flag wins over the deep link flag: it overwrites the label with "Notification
      // Overlay" and also sets the profile id.
      if (is_from_try_this_flag) {
        profile.setDeviceId("Notification Overlay");
        profile.setProfileId("Try This");
      }
      // Passes the resolved video, ad request and video list to the container, then finishes so
      // this activity does not remain in the back stack.
      ServiceLocator.getContainer().withContext(VideoPrefetchActivity.this).playVideoPlaylist(
          dataState.getVideo(),
          profile,
          dataState.getAdRequest(),
          dataState.getVideos());
      finish();
    }
  }
}
