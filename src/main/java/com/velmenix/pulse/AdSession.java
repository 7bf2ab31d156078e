/*
 * Holds the state for showing one ad that implements PauseAd: the ad item, its first companion
 * kept as a fallback creative, a new TimingWindow, and a phase that starts at 1. The constructor
 * keeps only the events for which a WrapperResolver finds a wrapper source. getLinearAd reaches
 * through getPrimaryAd to the first child ad. reportError words its message by phase and passes it
 * to the listener.
 */
package com.velmenix.pulse;

import util.Ordinals;
import ad.tracking.AdSource;
import ad.tracking.InlineAd;
import ad.tracking.PauseAd;
import ad.tracking.TimingWindow;
import ad.tracking.WrapperAd;
import ad.tracking.WrapperAdSource;
import ad.tracking.WrapperResolver;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class AdSession implements PauseAd {
  public Ad ad;
  public TimingWindow tracking;
  public int phase;
  public WrapperAd defaultCreative;
  public SessionController controller;
  public AdErrorReporter config;
  public ArrayList creatives;
  public AdSessionListener listener;
  public PulseContext pulse;

  public AdSession(PulseContext context, SessionController con, Ad adItem) {
    pulse = context;
    config = pulse.getDispatcher();
    controller = con;
    ad = adItem;
    // Throws if the ad has no companions, so construction needs at least one.
    defaultCreative = (WrapperAd)adItem.getCompanions().get(0);
    tracking = new TimingWindow();
    phase = 1;
    creatives = new ArrayList();
    
    // wrap each event, keeping only those that resolve to a wrapper source.
    if (adItem.getEvents() != null) {
      Iterator it = adItem.getEvents().iterator();
      while (it.hasNext()) {
        InlineAd o = (InlineAd) it.next();
        WrapperResolver w = new WrapperResolver(context, o);
        if (w.findWrapperSource() != null) {
          creatives.add(w);
        }
      }
    }
  }

  /**
   * Falls back to the companion taken at construction only when the first wrapper ad is null. An
   * empty creative list throws instead.
   */
  public final WrapperAd getPrimaryAd() {
    return (WrapperAd)Collections.unmodifiableList(ad.companions).get(0) != null
        ? (WrapperAd)Collections.unmodifiableList(ad.companions).get(0) : defaultCreative;
  }

  public final void reportError(String description) {
    String message = String.valueOf(description);
    // The phase text is appended directly after the description, with no space between them. A
    // null description becomes "null", and any ordinal other than 0, 1 or 2 leaves the message
    // unchanged.
    switch (Ordinals.ordinal(phase)) {
      case 0:
        message += "while waiting for ad to display.";
        break;
      case 1:
        message += "while ad is being displayed.";
        break;
      case 2:
        message += "after the ad was closed.";
        break;
    }
    PulseError ee = new PulseError(message);

    // With no listener set, the error is built and then dropped.
    if (listener != null) {
      listener.illegalOperationOccurred(ee);
    }
  }

  public final WrapperAdSource getLinearAd() {
    // Throws on an empty child list, and yields null when the first child is not a
    // WrapperAdSource.
    AdSource ta = (AdSource) Collections.unmodifiableList(getPrimaryAd().childAds).get(0);
    return (ta instanceof WrapperAdSource) ? (WrapperAdSource) ta : null;
  }

  public interface AdSessionListener {
    void onRelease();
    void illegalOperationOccurred(PulseError errorEvent);
  }
}
