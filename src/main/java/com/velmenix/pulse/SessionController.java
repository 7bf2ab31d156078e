package com.velmenix.pulse;

import ad.tracking.AdPod;
import ad.tracking.PauseAd;


public final class SessionController implements AdSession.AdSessionListener {
  public boolean ended = false;
  public AdSession session;
  public Ad ad;
  public PulseContext pulse;
  public AdErrorReporter errorReporter;
  public PulseSession player;

  public SessionController(PulseContext context, AdPod pod) {
    pulse = context;
    errorReporter = pulse.getDispatcher();
    // The pod's first entry must have a first resource that is an Ad, or construction throws.
    ad = (Ad) ((ad.tracking.Ad) pod.getAds().get(0)).getResources().get(0);
    ended = false;
  }

  @Override
  public final void onRelease() {
    // Clears both references and the player's current slot, so a released session is not reached
    // again.
    session = null;
    ad = null;
    if (player != null) {
      player.currentAdSlot = null;
    }
  }

  public final void dispatchAd(PauseAd ad) {
    if (player != null) {
      player.showPauseAd(ad);
    }
  }

  @Override
  public final void illegalOperationOccurred(PulseError errorEvent) {
    // Unlike dispatchAd and onRelease, this assumes player is already set.
    player.reportError(errorEvent);
  }
}
