/*
 * Hosts live TV playback in a PlayerFragment declared in the layout. start packs the video and ad
 * request into extras, and both onCreate and onNewIntent read them back and pass them to the
 * fragment's startPlayback. Live playback always starts at Duration.ZERO with empty stream-key and
 * queue lists. The window is marked secure before any content is laid out. The only state is
 * inPictureInPicture, which PeekListener callbacks update and onStop reads to decide whether to
 * close the task.
 */
package com.seltetor.now.android.ui.mobile.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import app.events.EventBus;
import app.injection.ServiceLocator;
import app.player.channels.PeekListener;
import app.network2.NetworkProvider;
import app.playback3.PlayerListener;
import app.rx.EmptyEvent;
import app.resources3.DimenIds;
import app.resources3.ResourceIds;
import app.resources3.ViewIds;
import app.ads.ContentDiscoverExtras;
import app.ads.ViewUtils;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Collections;

import logging.TimberLogger;
import org.threeten.bp.Duration;

/**
 * Activity for playing live tv
 */
public class LiveTvPlayerActivity extends AppCompatActivity implements PeekListener {

  /**
   * Holds the last value from onPeekChanged; while it is true, onStop leaves the task running.
   */
  private boolean inPictureInPicture = false;

  /**
   * Start this activity
   *
   * @param context            - to start from
   * @param video              - video to play
   * @param referringSource - source
   */
  public static void start(Context context,
                           VideoMetadata video,
                           PlayerListener.QueryOptions referringSource,
                           AdRequestModel adInfo) {
    // REORDER_TO_FRONT brings an existing instance of this activity forward instead of stacking a
    // new one, so a running player gets the new video through onNewIntent.
    Intent intent = new Intent(context, LiveTvPlayerActivity.class);
    intent.putExtra("video_info", video);
    intent.putExtra("ad_info", adInfo);
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    // The referrer travels inside the intent so ContentDiscoverExtras.fromIntent can recover it in
    // onCreate or onNewIntent.
    ContentDiscoverExtras.attachReferrer(intent, referringSource);
    context.startActivity(intent);
  }

  @Keep
  @DeepLink({
      "http://media.example/livetv/play/{channel_id}",
      "https://media.example/livetv/play/{channel_id}",
      "videoapp://media.example/livetv/play/{channel_id}",
      "mediaapp://media.example/livetv/play/{channel_id}"
  })
  public static TaskStackBuilder deepLinkTask(Context context, Bundle extras) {
    return ServiceLocator.getContainer().withContext(context.getApplicationContext()).createTaskStack(LiveTvPlayerActivity.class, extras);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    TimberLogger.d("onCreate");
    // The secure flag is set before super.onCreate and setContentView, so it is in place before
    // any frame is drawn.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    super.onCreate(savedInstanceState);
    setContentView(ResourceIds.activity_livetv_player);
    Intent intent = getIntent();
    VideoMetadata video = intent.getParcelableExtra("video_info");
    AdRequestModel adInfo = intent.getParcelableExtra("ad_info");

    // The cast requires the layout to declare a PlayerFragment under this id, because it is used
    // without a null check.
    PlayerFragment playerFragment = (PlayerFragment) getSupportFragmentManager().
        findFragmentById(ViewIds.player_fragment);
    View bottomSheet = playerFragment.getBottomSheetView();
    // The bottom sheet is optional. When present, it is shown and its collapsed height comes from
    // a dimension resource. Gesture insets are ignored so the system gesture area does not add to
    // that peek height.
    if (bottomSheet != null) {
      bottomSheet.setVisibility(View.VISIBLE);
      int bottomSheetPadding = (int) getResources().getDimension(DimenIds.livetv_media_controller_bottom_padding);
      BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);
      sheetBehavior.setPeekHeight(bottomSheetPadding);
      sheetBehavior.setGestureInsetBottomIgnored(true);
    }
    // The first launch passes false as the second argument, while onNewIntent passes true for the
    // same call.
    playerFragment.startPlayback(video, false, ContentDiscoverExtras.fromIntent(intent), adInfo, Duration.ZERO, Collections.emptyList(), Collections.emptyList());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls return this newer intent rather than the one that
    // created the activity.
    setIntent(intent);
    VideoMetadata video = intent.getParcelableExtra("video_info");
    AdRequestModel adInfo = intent.getParcelableExtra("ad_info");

    PlayerFragment playerFragment = (PlayerFragment) getSupportFragmentManager().
        findFragmentById(ViewIds.player_fragment);
    // Reuses the fragment already on screen, so a new video starts without recreating the
    // activity.
    playerFragment.startPlayback(
        video,
        true,
        ContentDiscoverExtras.fromIntent(intent),
        adInfo,
        Duration.ZERO,
        Collections.emptyList(),
        Collections.emptyList());
  }

  @Override
  protected void onStop() {
    super.onStop();
    NetworkProvider networkProvider = NetworkProvider.INSTANCE;
    // When the device info service is enabled and picture-in-picture is off, stopping finishes
    // this activity and every activity below it in the task with the same affinity.
    if (networkProvider.getDeviceInfoService().isEnabled() && !this.inPictureInPicture) {
      finishAffinity();
    }
  }

  @Override
  public void onUserInteraction() {
    TimberLogger.d("User interacted with device");
    // Each touch, key or trackball event posts an EmptyEvent on the shared bus, telling
    // subscribers only that the user interacted.
    EventBus.getInstance().post(new EmptyEvent());
    super.onUserInteraction();
  }

  @Override
  public void onPeekChanged(boolean peek) {
    this.inPictureInPicture = peek;
  }

  @Override
  @SuppressLint("NewApi")
  protected void onUserLeaveHint() {
    // Leaving through Home or an app switch requests picture-in-picture. The NewApi lint warning
    // is suppressed for this call.
    ViewUtils.enterPictureInPicture(this);
  }

}
