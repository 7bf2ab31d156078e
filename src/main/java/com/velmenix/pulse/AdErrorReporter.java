package com.velmenix.pulse;

import ad.tracking.AdBreak;
import ad.tracking.BaseAd;
import ad.tracking.Creative;
import ad.tracking.EventBus;
import ad.tracking.EventListener;
import ad.tracking.ResponseCodeMapper;
import ad.tracking.TrackingEvent;
import ad.tracking.TrackingEvents;
import ad.tracking.TrackingHolder;
import ad.tracking.TrackingUrls;
import ad.tracking.VastErrorCode;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Track and fire events attached to an Ad resource.
 */
public final class AdErrorReporter {

  /**
   * Create a new AdErrorReporter.
   */
  public AdErrorReporter() {
    // One bus per reporter. Every tracker error event from this class is dispatched through it.
    listeners = new EventBus();
  }

  /**
   * Reports an error code on a holder. Fires slot start before the error for ads.
   * @param errorCodeNumber The error number to resolve and dispatch.
   * @param holder The object to track events on.
   */
  public final void trackError(int errorCodeNumber, TrackingHolder holder) {
    // Check for invalid error code.
    int errorNum = ResponseCodeMapper.resolveCode(errorCodeNumber, holder);
    // A resolved value of 1 is treated as unsupported for this holder type. Nothing is fired, and
    // an INVALID_ARGUMENT event is dispatched.
    if (errorNum == 1) {
      String msg = String.format("Error type %s not supported for %s.", ResponseCodeMapper.describe(errorCodeNumber), holder.getClass().getSimpleName());
      PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.errorCode7, msg);
      listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.TRACKER, AdErrorEvent.ErrorCode.INVALID_ARGUMENT, error));
      return;
    }

    TrackingEvents tevents = holder.getTrackingEvents();

    if (holder instanceof Ad) {
      Ad ad = (Ad)holder;
      // An ad that is disabled or has UNKNOWN placement is not ready, so no events are fired for
      // it.
      if (!ad.enabled || ad.placement == Ad.AdPlacement.UNKNOWN) {
        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.errorCode18, "Cannot track events or reports errors on an ad that is not ready.");
        listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.TRACKER, AdErrorEvent.ErrorCode.ILLEGAL_OPERATION, error));
      } else if (tevents.isEnabled(TrackingEvent.AD_IMPRESSION)) {
        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.errorCode10, "Cannot report error on Ad after tracking AD_IMPRESSION.");
        listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.TRACKER, AdErrorEvent.ErrorCode.ILLEGAL_OPERATION, error));
      } else {
        //fire a slot start first, then report error.
        // SLOT_START goes first without double-fire reporting, so an earlier slot start is not
        // flagged. The error then fires with the resolved number.
        fireEvent(TrackingEvent.SLOT_START, ad.mediaFile, 1, false);
        fireEvent(TrackingEvent.ERROR, holder, errorNum, true);
      }
    } else if (holder instanceof BaseAd) {
      // For a creative, impression and error state are read from its owning ad's shared state.
      Ad ad = ((BaseAd)holder).resource;
      if (ad.sharedState.isEnabled(TrackingEvent.AD_IMPRESSION)) {
        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.errorCode10, "Cannot report error on Ad after tracking AD_IMPRESSION.");
        listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.TRACKER, AdErrorEvent.ErrorCode.ILLEGAL_OPERATION, error));
      } else {
        //fire a slot start first, then report error.
        fireEvent(TrackingEvent.SLOT_START, ad.mediaFile, 1, false);
        fireEvent(TrackingEvent.ERROR, holder, errorNum, true);
      }
    } else {
      PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.errorCode11, "Not a valid trackable object");
      listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.TRACKER, AdErrorEvent.ErrorCode.INVALID_ARGUMENT, error));
    }
  }

  /**
   * Adds a listener for error events.
   */
  public final void addListener(EventListener listener) {
    // Subscribers are added straight to the bus and are not checked for duplicates.
    listeners.listeners.add(listener);
  }

  // -----------------------------------------------------------------------------------------------
  // Internal.
  // -----------------------------------------------------------------------------------------------

  /**
   * Event bus for ad error events.
   */
  public EventBus listeners;

  /**
   * Track progress.
   * @param percentPlayed Percent played.
   * @param holder The creative to track progress on.
   */
  public final void trackProgress(float percentPlayed, BaseAd holder) {
    Ad ad = holder.resource;
    // Once an error has fired on the ad, progress is refused and reported instead.
    if (ad.sharedState.isEnabled(TrackingEvent.ERROR)) {
      reportEventAfterError(TrackingEvent.CREATIVE_TIME_SPENT, holder);
    } else {
      TrackingUrls turls = holder.trackingEvents.getUrls(TrackingEvent.CREATIVE_TIME_SPENT);
      if (turls != null) {
        // Cloned so that appending the ping URLs does not change the stored list.
        ArrayList<URL> allUrls = (ArrayList<URL>)turls.urls.clone();
        allUrls.addAll(turls.pingUrls);
        Iterator<URL> iter = allUrls.iterator();
        while (iter.hasNext()) {
          URL url = iter.next();
          String urlString = url.toString();
          // The [c] macro, raw or URL-encoded, becomes the whole percent: 42.7 gives "42". The
          // event is not marked fired here, so each call sends again.
          urlString = urlString.replaceAll("\\[c\\]|%5Bc%5D", String.valueOf((int)percentPlayed));
          URL replacedUrl = null;
          try {
            replacedUrl = new URL(urlString);
          } catch (MalformedURLException e) { //skip urls that become malformed
            // A URL that becomes malformed after replacement is skipped, and the rest are still
            // sent.
            continue;
          }
          new TrackerRequest(replacedUrl, 1, listeners);
        }
      }
    }
  }

  /**
   * Track the report event of an ad.
   * @param verificationResponse The VAST error code to report.
   */
  public final void trackEvent(VastErrorCode verificationResponse, Ad ad, int errorNumber) {
    // If we cannot fire events, exit.
    TrackingEvent event = TrackingEvent.REPORT;
    // Without REPORT URLs, nothing is sent and no error event is dispatched.
    if (ad.sharedState.getUrls(event) == null) {
      return;
    }

    if (verificationResponse == null) {
      // A missing code is reported as UNDEFINED_ERROR.
      verificationResponse = VastErrorCode.UNDEFINED_ERROR;
    }

    TrackingUrls turls = ad.sharedState.getUrls(event);
    if (turls != null) {
      // enabled works as a fired flag, so REPORT is sent at most once per ad. A second call
      // dispatches an error instead.
      if (!turls.enabled) {
        turls.enabled = true;
        ArrayList<URL> allUrls = (ArrayList<URL>)turls.urls.clone();
        allUrls.addAll(turls.pingUrls);
        Iterator<URL> iter = allUrls.iterator();
        while (iter.hasNext()) {
          URL url = iter.next();
          new TrackerRequest(url, verificationResponse, errorNumber, listeners);
        }
      } else {
        String errorString = String.format("Cannot track event %s more than once on %s.",
          event.name, Ad.class.getSimpleName());
        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.errorCode8, errorString);
        listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.TRACKER, AdErrorEvent.ErrorCode.ILLEGAL_OPERATION, error));
      }
    }
  }

  /**
   * Report an event after an error has been reported.
   * @param event The event to be reported.
   * @param holder The creative or ad object associated with the event.
   */
  public final void reportEventAfterError(TrackingEvent event, TrackingHolder holder) {
    String errorString = String.format("Cannot track event %s on %s after an error has been reported.",
      event.name, holder.getClass().getSimpleName());
    PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.errorCode9, errorString);
    listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.TRACKER, AdErrorEvent.ErrorCode.ILLEGAL_OPERATION, error));
  }

  /**
   * Fire an event.
   * @param event The event to be fired.
   * @param holder The creative or ad object associated with the event.
   */
  public final void fireEvent(TrackingEvent event, TrackingHolder holder, int errorNumber, boolean tracksDoubleFire) {
    // If a creative is being tracked with an error, the tracking events are in its ad.

    // Get tracking urls and cancel if none.
    TrackingHolder host = null;
    // An error on a creative fires from its ad's tracking URLs, not the creative's own.
    if (event == TrackingEvent.ERROR && holder instanceof BaseAd) {
      host = ((BaseAd)holder).resource;
    } else {  // Default. Track from self.
      host = holder;
    }
    TrackingUrls turls = host.getTrackingEvents().getUrls(event);
    if (turls != null) {

      // If the tracking urls have not yet been fired.
      if (!turls.enabled) {
        // Only automatic events are marked as fired.
        if (event.automatic) {
          // Only automatic events are marked fired. Other events can be sent again on later calls.
          turls.enabled = true;
        }
        ArrayList<URL> allUrls = (ArrayList<URL>)turls.urls.clone();
        allUrls.addAll(turls.pingUrls);
        Iterator<URL> iter = allUrls.iterator();
        while (iter.hasNext()) {
          URL url = iter.next();
          // Requests for events without double-fire reporting get no listener bus.
          new TrackerRequest(url, errorNumber, tracksDoubleFire ? listeners : null);
        }

      } else {  // Already fired: report the double fire if requested.
        // Implicit fires, such as slot start and back-filled milestones, stay silent when
        // repeated.
        if (tracksDoubleFire) {
          String errorString = String.format("Cannot track event %s more than once on %s.",
                  event.name, holder.getClass().getSimpleName());
          PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.errorCode8, errorString);
          listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.TRACKER, AdErrorEvent.ErrorCode.ILLEGAL_OPERATION, error));
        }
      }
    }

  }

  /**
   * Track event.
   * @param event The event to be tracked.
   * @param holder The creative or ad object associated with the event.
   */
  public final void trackAdEvent(TrackingEvent event, TrackingHolder holder) {
    // Ad breaks fire directly, without readiness or prior-error checks.
    if (holder instanceof AdBreak) {
      //dispatch immediately
      fireEvent(event, holder, 1, true);
    } else if (holder instanceof Ad) {
      Ad ad = (Ad)holder;
      if (!ad.enabled || ad.placement == Ad.AdPlacement.UNKNOWN) {
        PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.errorCode18, "Cannot track events or reports errors on an ad that is not ready.");
        listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.TRACKER, AdErrorEvent.ErrorCode.ILLEGAL_OPERATION, error));
      } else {
        // If a call to the error event has already fired. Fire an error for this instead.
        if (holder.getTrackingEvents().isEnabled(TrackingEvent.ERROR)) {
          reportEventAfterError(event, holder);
        } else {
          // Fire slot start before the event.
          // Slot start precedes every ad event and is not flagged when it repeats.
          fireEvent(TrackingEvent.SLOT_START, ad.mediaFile, 1, false);
          fireEvent(event, holder, 1, true);

        }
      }
    } else if (holder instanceof BaseAd) {
      // If a call to the error event has already fired. Fire an error for this instead.
      if (((BaseAd) holder).resource.sharedState.isEnabled(TrackingEvent.ERROR)) {
        reportEventAfterError(event, holder);
      } else {
        // User-initiated events also send CREATIVE_INTERACTION first.
        if (event.userInitiated) {
          fireEvent(TrackingEvent.CREATIVE_INTERACTION, holder, 1, false);
        }
        fireEvent(event, holder, 1, true);

        // A later milestone back-fills the earlier ones, latest first, so skipped quartiles and
        // the start are still sent after it.
        if (event == TrackingEvent.CREATIVE_COMPLETE) {
          fireEvent(TrackingEvent.CREATIVE_THIRD_QUARTILE, holder, 1, false);
          fireEvent(TrackingEvent.CREATIVE_MID_POINT, holder, 1, false);
          fireEvent(TrackingEvent.CREATIVE_FIRST_QUARTILE, holder, 1, false);
          fireEvent(TrackingEvent.CREATIVE_START, holder, 1, false);
        } else if (event == TrackingEvent.CREATIVE_THIRD_QUARTILE) {
          fireEvent(TrackingEvent.CREATIVE_MID_POINT, holder, 1, false);
          fireEvent(TrackingEvent.CREATIVE_FIRST_QUARTILE, holder, 1, false);
          fireEvent(TrackingEvent.CREATIVE_START, holder, 1, false);
        } else if (event == TrackingEvent.CREATIVE_MID_POINT) {
          fireEvent(TrackingEvent.CREATIVE_FIRST_QUARTILE, holder, 1, false);
          fireEvent(TrackingEvent.CREATIVE_START, holder, 1, false);
        } else if (event == TrackingEvent.CREATIVE_FIRST_QUARTILE) {
          fireEvent(TrackingEvent.CREATIVE_START, holder, 1, false);
        }
      }
    } else if (holder instanceof Creative) {
      // Creatives fire directly, without readiness or prior-error checks.
      fireEvent(event, holder, 1, true);
    } else {
      PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.errorCode11, "Not a valid trackable object");
      listeners.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.TRACKER, AdErrorEvent.ErrorCode.INVALID_ARGUMENT, error));
    }
  }
}
