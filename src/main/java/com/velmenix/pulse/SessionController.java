package com.velmenix.pulse;

import ad.tracking.AdPod;
import ad.tracking.PauseAd;


public final class SessionController implements AdSession.AdSessionListener {
  public boolean ended = false;
  public AdSession session;
  public Ad listener;
  public PulseContext pulse;
  public AdErrorReporter config;
  public PulseSession playback;

  public SessionController(PulseContext context, AdPod pod) {
    pulse = context;
    config = pulse.getDispatcher();
    // The pod's first entry must have a first resource that is an Ad, or construction throws.
    listener = (Ad) ((ad.tracking.Ad) pod.getAds().get(0)).getResources().get(0);
    ended = false;
  }

  @Override
  public final void onRelease() {
    // Clears both references and the playback's current slot, so a released session is not reached
    // again.
    session = null;
    listener = null;
    if (playback != null) {
      playback.currentAdSlot = null;
    }
  }

  public final void dispatchAd(PauseAd ad) {
    if (playback != null) {
      playback.showPauseAd(ad);
    }
  }

  @Override
  public final void illegalOperationOccurred(PulseError errorEvent) {
    // Unlike dispatchAd and onRelease, this assumes playback is already set.
    playback.reportError(errorEvent);
  }
}
