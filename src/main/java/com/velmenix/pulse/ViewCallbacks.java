package com.velmenix.pulse;

import ad.tracking.BaseAd;
import ad.tracking.PlaybackFailure;
import ad.tracking.PlayerUtils;
import ad.tracking.ProgressKey;
import ad.tracking.TrackingEvent;
import ad.tracking.TrackingHolder;
import ad.tracking.TrackingKey;
import ad.tracking.TrackingUrls;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The playable side of one standard-spot ad of a break: the player reports the ad's progress
 * through it, and it fires the ad's tracking and hands control back to its break when the ad
 * ends.
 */
public final class ViewCallbacks implements AdUnit {
  // 1 ready, 2 playing, 3 paused, 4 finished
  public int state = 1;
  public AdBreakController controller;
  public final Ad ad;
  public final AdErrorReporter tracker;
  public long startTime;
  public float volume = 1.0F;

  public ViewCallbacks(PulseContext context, Ad ad) {
    this.ad = ad;
    this.tracker = context.getDispatcher();
  }

  /**
   * The ad's linear creative, or the ad itself when it has none.
   */
  public final TrackingHolder getTrackingData() {
    VideoAdOptions creative = getLinearCreative();
    return creative != null ? creative : ad;
  }

  public final VideoAdOptions getLinearCreative() {
    for (BaseAd creative : ad.getCompanions()) {
      if (creative instanceof VideoAdOptions) {
        return (VideoAdOptions) creative;
      }
    }
    return null;
  }

  @Override
  public void play() {
    if (state != 1) {
      reportIllegalOperation("Did not expect ad to start ");
      return;
    }
    PlayerUtils.reportToPulse("Ad started.");
    state = 2;
    tracker.trackAdEvent(TrackingEvent.AD_IMPRESSION, ad);
    tracker.trackAdEvent(TrackingEvent.CREATIVE_START, getTrackingData());
  }

  @Override
  public void pause() {
    if (state != 2) {
      reportIllegalOperation("Did not expect ad to pause ");
      return;
    }
    state = 3;
    tracker.trackAdEvent(TrackingEvent.CREATIVE_PAUSE, getTrackingData());
  }

  @Override
  public void resume() {
    if (state != 3) {
      reportIllegalOperation("Did not expect ad to resume ");
      return;
    }
    state = 2;
    tracker.trackAdEvent(TrackingEvent.CREATIVE_RESUME, getTrackingData());
  }

  @Override
  public void skip() {
    if (state != 2 && state != 3) {
      reportIllegalOperation("Did not expect ad to be skipped ");
      return;
    }
    PlayerUtils.reportToPulse("Ad skipped.");
    tracker.trackAdEvent(TrackingEvent.CREATIVE_SKIP, getTrackingData());
    finishAd();
  }

  /**
   * Reports that the ad could not be played; the break goes on with its next ad.
   */
  @Override
  public void setListener(PlaybackFailure failure) {
    if (state == 4) {
      reportIllegalOperation("Did not expect ad to fail ");
      return;
    }
    PlayerUtils.reportToPulse("Ad failed: " + failure);
    ErrorReporter.getInstance().reportFailure(failure);
    tracker.trackError(PlayerUtils.mapPlaybackError(failure), getTrackingData());
    finishAd();
  }

  @Override
  public void setVolume(float volume) {
    if (volume <= 0.0F && this.volume > 0.0F) {
      mute();
    } else if (volume > 0.0F && this.volume <= 0.0F) {
      unmute();
    }
    this.volume = volume;
  }

  @Override
  public void mute() {
    volume = 0.0F;
    tracker.trackAdEvent(TrackingEvent.CREATIVE_MUTE, getTrackingData());
  }

  @Override
  public void unmute() {
    volume = 1.0F;
    tracker.trackAdEvent(TrackingEvent.CREATIVE_UNMUTE, getTrackingData());
  }

  /**
   * The media files of the ad's linear creative; empty when it has none.
   */
  @Override
  public List<MediaFile> getEvents() {
    VideoAdOptions creative = getLinearCreative();
    if (creative == null || creative.mediaFiles == null) {
      return new ArrayList<>();
    }
    return Collections.unmodifiableList((List<MediaFile>) creative.mediaFiles);
  }

  /**
   * The click-through URL of the ad's linear creative.
   */
  @Override
  public URL getUrl() {
    VideoAdOptions creative = getLinearCreative();
    return creative != null ? creative.clickThroughUrl : null;
  }

  /**
   * Whether the viewer may skip the ad, from the creative's skip button mode.
   */
  @Override
  public boolean isActive() {
    VideoAdOptions creative = getLinearCreative();
    if (creative == null || creative.replayMode == null) {
      return false;
    }
    switch (PulseSwitchMap.$SwitchMap$com$velmenix$pulse$PulseSettings$Policy[creative.replayMode.ordinal()]) {
      case 1:
        return true;
      case 2:
        return creative.trackingEvents.isEnabled(TrackingEvent.CREATIVE_COMPLETE);
      default:
        return false;
    }
  }

  /**
   * The skip offset in seconds; a percentage offset is taken of the creative's duration.
   */
  @Override
  public float getVolume() {
    VideoAdOptions creative = getLinearCreative();
    if (creative == null) {
      return 0.0F;
    }
    return creative.enabled ? creative.volume * creative.skipOffset / 100.0F : creative.volume;
  }

  /**
   * Fires the quartile and progress tracking reached at this playhead, in seconds.
   */
  @Override
  public void setPosition(float position) {
    VideoAdOptions creative = getLinearCreative();
    if (state != 2 || creative == null || creative.skipOffset <= 0.0F) {
      return;
    }
    float played = position / creative.skipOffset;
    if (played >= 0.25F && !creative.trackingEvents.isEnabled(TrackingEvent.CREATIVE_FIRST_QUARTILE)) {
      tracker.trackAdEvent(TrackingEvent.CREATIVE_FIRST_QUARTILE, creative);
    }
    if (played >= 0.5F && !creative.trackingEvents.isEnabled(TrackingEvent.CREATIVE_MID_POINT)) {
      tracker.trackAdEvent(TrackingEvent.CREATIVE_MID_POINT, creative);
    }
    if (played >= 0.75F && !creative.trackingEvents.isEnabled(TrackingEvent.CREATIVE_THIRD_QUARTILE)) {
      tracker.trackAdEvent(TrackingEvent.CREATIVE_THIRD_QUARTILE, creative);
    }
    // Progress offsets are a percentage (position 1) or seconds (position 2); each fires once.
    for (Map.Entry<TrackingKey, TrackingUrls> entry : creative.trackingEvents.events.entrySet()) {
      if (entry.getKey() instanceof ProgressKey && !entry.getValue().enabled) {
        ProgressKey key = (ProgressKey) entry.getKey();
        float offset = key.position == 1 ? key.progress * creative.skipOffset / 100.0F : key.progress;
        if (position >= offset) {
          entry.getValue().enabled = true;
          ArrayList<URL> urls = new ArrayList<>(entry.getValue().urls);
          urls.addAll(entry.getValue().pingUrls);
          for (URL url : urls) {
            new TrackerRequest(url, 1, tracker.listeners);
          }
        }
      }
    }
  }

  @Override
  public void clickThrough() {
    tracker.trackAdEvent(TrackingEvent.CREATIVE_CLICK_THROUGH, getTrackingData());
  }

  @Override
  public void finish() {
    if (state != 2 && state != 3) {
      reportIllegalOperation("Did not expect ad to finish ");
      return;
    }
    PlayerUtils.reportToPulse("Ad finished.");
    tracker.trackAdEvent(TrackingEvent.CREATIVE_COMPLETE, getTrackingData());
    finishAd();
  }

  @Override
  public void close() {
    if (state != 2 && state != 3) {
      reportIllegalOperation("Did not expect ad to close ");
      return;
    }
    tracker.trackAdEvent(TrackingEvent.CREATIVE_CLOSE, getTrackingData());
    finishAd();
  }

  /**
   * Ends this ad and, when it is its break's current ad, lets the break go on.
   */
  public final void finishAd() {
    state = 4;
    AdBreakController owner = controller;
    if (owner != null && owner.currentAd == this) {
      owner.onAdFinished();
    }
  }

  public final void reportIllegalOperation(String description) {
    String[] states = {"while the ad is waiting to start.", "while the ad is playing.",
        "while the ad is paused.", "after the ad has finished."};
    String message = description + states[state - 1];
    PlayerUtils.reportToPulse("Illegal operation occurred: " + message);
    PulseSession session = controller != null ? controller.session : null;
    if (session != null) {
      session.reportError(new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.illegalOperation, message));
    }
  }
}
