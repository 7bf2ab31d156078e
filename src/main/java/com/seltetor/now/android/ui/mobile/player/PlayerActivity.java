/*
 * Plays a video, downloaded or streamed, in a PlayerFragment. launch stores the video, resume
 * position, referrer, ad request and, for downloaded videos, the stream keys as extras. It also
 * publishes any non-empty playback queue on the shared event subject before starting the activity.
 * The activity subscribes to that subject on creation or new intent, keeps the latest queue, and
 * passes it with the extras to startPlayback. A callback registered in onStart finishes the
 * activity when playback ends. onStop drops the subscription and closes the task unless
 * picture-in-picture is active.
 */
package com.seltetor.now.android.ui.mobile.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import token.AccessTokenProvider;
import app.player.callbacks.PlayerEndCallbacks;
import app.events.EventSubjects;
import app.player.channels.PeekListener;
import app.network2.NetworkProvider;
import app.playback3.PlayerListener;
import queue.PlaybackQueueEvent;
import app.rx.LoggingRxObserver;
import app.resources3.ResourceIds;
import app.resources3.ViewIds;
import app.ads.ContentDiscoverExtras;
import app.ads.ViewUtils;

import io.reactivex.disposables.Disposable;

import com.seltetor.now.android.model.adsModel.AdRequestModel;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;
import com.google.android.exoplayer2.offline.StreamKey;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import logging.TimberLogger;
import org.threeten.bp.Duration;

/**
 * Generic player activity for downloaded media and catchup/vod
 */
public class PlayerActivity extends AppCompatActivity implements PeekListener {

  private Disposable pendingSubscription;

  private void disposePendingSubscription() {
    if (pendingSubscription != null) {
      pendingSubscription.dispose();
      pendingSubscription = null;
      EventSubjects.getSharedSubject().onNext(Collections.emptyList());
    }
  }

  /**
   * Null means no subscription is held; onCreate and onNewIntent check it so they never stack a
   * second subscription.
   */
  private Disposable eventSubscription = null;
  /**
   * Latest list from a PlaybackQueueEvent. It stays null until one arrives and is passed to
   * startPlayback exactly as held, null included.
   */
  private List<VideoMetadata> playbackQueue = null;
  /**
   * Updated by onPeekChanged; while it is true, onStop leaves the task running.
   */
  private boolean inPictureInPicture = false;

  /**
   * After disposing, emits an empty list on the shared subject. When no subscription is held, it
   * does nothing, not even the emit.
   */
  private void disposeEventSubscription() {
    if (eventSubscription != null) {
      eventSubscription.dispose();
      eventSubscription = null;
      EventSubjects.getSharedSubject().onNext(Collections.emptyList());
    }
  }

  /**
   * Helper for convenient launching of Player activity
   *
   * @param context          where to launch from
   * @param video            video to play
   */
  public static void launch(Context context,
                            VideoMetadata video,
                            PlayerListener.QueryOptions referrerOptions,
                            AdRequestModel adInfo,
                            Duration resumePosition,
                            List<StreamKey> selectedTracks,
                            List<VideoMetadata> playbackQueue) {
    Intent launchIntent = new Intent(context, PlayerActivity.class);
    launchIntent.putExtra("video_info", video);
    launchIntent.putExtra("resume_position", resumePosition);
    ContentDiscoverExtras.attachReferrer(launchIntent, referrerOptions);
    launchIntent.putExtra("ad_info", adInfo);
    // Stream keys are attached only for downloaded videos. The cast requires the caller's list to
    // be Serializable, or a ClassCastException is thrown here.
    if (video.isDownloaded()) {
      launchIntent.putExtra("stream_keys", (Serializable) selectedTracks);
    }
    // SINGLE_TOP with REORDER_TO_FRONT reuses a running instance, which then receives these extras
    // through onNewIntent.
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    //Place in event bus
    if (playbackQueue != null && !playbackQueue.isEmpty()) {
      EventSubjects.getSharedSubject().onNext(new PlaybackQueueEvent(playbackQueue));
    }
    context.startActivity(launchIntent);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    TimberLogger.d("onCreate");
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    super.onCreate(savedInstanceState);
    setContentView(ResourceIds.activity_player);
    if (eventSubscription == null) {
      subscribeToEvents();
    }
    Intent intent = getIntent();
    VideoMetadata video = intent.getParcelableExtra("video_info");
    AdRequestModel adInfo = intent.getParcelableExtra("ad_info");
    // Yields null when no resume position was stored, and that null goes to startPlayback
    // unchanged.
    Duration resumePosition = (Duration) intent.getSerializableExtra("resume_position");
    List<StreamKey> streamKeys = video.isDownloaded() ? intent.getParcelableArrayListExtra("stream_keys") : Collections.emptyList();
    PlayerFragment playerFragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(ViewIds.player_fragment);
    // playbackQueue is whatever the subscription has delivered by this point, which may still be
    // null.
    playerFragment.startPlayback(video, false, ContentDiscoverExtras.fromIntent(intent), adInfo, resumePosition, streamKeys, playbackQueue);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    if (eventSubscription == null) {
      subscribeToEvents();
    }
    // Reads the new intent exactly as onCreate does and again passes false as the second argument.
    // Afterwards it calls the fragment's onStart directly.
    VideoMetadata video = intent.getParcelableExtra("video_info");
    AdRequestModel adInfo = intent.getParcelableExtra("ad_info");
    Duration resumePosition = (Duration) intent.getSerializableExtra("resume_position");
    List<StreamKey> streamKeys = video.isDownloaded() ? intent.getParcelableArrayListExtra("stream_keys") : Collections.emptyList();
    PlayerFragment playerFragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(ViewIds.player_fragment);
    playerFragment.startPlayback(video, false, ContentDiscoverExtras.fromIntent(intent), adInfo, resumePosition, streamKeys, playbackQueue);
    playerFragment.onStart();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Registers a callback on every start; when ExoPlayer playback ends, it finishes this
    // activity.
    PlayerEndCallbacks callbacks = PlayerEndCallbacks.INSTANCE;
    PlayerActivity act = PlayerActivity.this;
    callbacks.registerExoPlayer2End(() -> {
      act.finishActivity();
      return null;
    });
  }

  @Override
  protected void onStop() {
    // Both subscriptions are dropped on every stop. onNewIntent subscribes again when the activity
    // is brought back with a new intent.
    disposeEventSubscription();
    disposePendingSubscription();
    super.onStop();
    NetworkProvider networkProvider = NetworkProvider.INSTANCE;
    // When the device info service is enabled and picture-in-picture is off, stopping finishes
    // this activity and every activity below it in the task with the same affinity.
    if (networkProvider.getDeviceInfoService().isEnabled() && !inPictureInPicture) {
      finishAffinity();
    }
  }

  @Override
  @SuppressLint("NewApi")
  protected void onUserLeaveHint() {
    AccessTokenProvider tokenProvider = new AccessTokenProvider(this);
    // Picture-in-picture is requested only when the user is logged out or the token has expired.
    // For example, logged in with a valid token gives !(true && true), which is false, so no
    // request is made.
    if (!(tokenProvider.isLoggedIn() && !tokenProvider.isAccessTokenExpired())) {
      ViewUtils.enterPictureInPicture(this);
    }
  }

  private Unit finishActivity() {
    finish();
    return null;
  }

  @Override
  public void onPeekChanged(boolean peek) {
    this.inPictureInPicture = peek;
  }


  public void subscribeToEvents() {
    // Each PlaybackQueueEvent first clears the list held so far, then replaces it with the event's
    // list. Other values, such as the empty lists emitted on dispose, are ignored.
    eventSubscription = EventSubjects.getSharedSubject().subscribeWith(new LoggingRxObserver<Object>() {
      @Override
      public void onNext(final Object event) {
        if (event instanceof PlaybackQueueEvent) {
          if (playbackQueue != null) {
            playbackQueue.clear();
          }
          playbackQueue = ((PlaybackQueueEvent) event).getVideos();
        }
      }
    });
  }
}
