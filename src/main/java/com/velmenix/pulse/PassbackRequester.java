package com.velmenix.pulse;

import ad.tracking.AdBreak;
import ad.tracking.BaseAd;
import ad.tracking.EventBus;
import ad.tracking.ResponseCodeMapper;
import ad.tracking.TrackingEvent;
import ad.tracking.TrackingEvents;
import ad.tracking.TrackingHolder;
import ad.tracking.TrackingKey;
import ad.tracking.TrackingUrls;
import java.net.URL;

/**
 * Requests a passback for a failed ad: it checks preconditions, rewrites the ad's shared tracking
 * and starts a new request. All state is held in public fields.
 */
public final class PassbackRequester {
  // validated in the constructor
  public URL host;
  public String appName;
  public String apiKey;
  public EventBus dispatcher = new EventBus();

  /**
   * Constructs a passback requester using the given host. The host should
   * just be the scheme and hostname (no path, query string or hash part).
   *
   * @throws IllegalArgumentException when the host cannot be validated.
   */
  public PassbackRequester(String name, URL host, String apiKey) throws IllegalArgumentException {
    // The fields are assigned first because validateHost() reads this.host; if it throws, the
    // constructor fails and no instance is returned.
    this.host = host;
    appName = name;
    this.apiKey = apiKey;
    validateHost();
  }

  /**
   * Callback for a passback request.
   *
   * @see PulseError
   * @see AdBreak
   */
  public interface PassbackCallback {
    /**
     * Called with the ad break received for the request.
     */
    void onSuccess(AdBreak adBreak);
    /**
     * Called when the request failed.
     */
    void onFailure(PulseError error);
  }

  /**
   * Callback receiving a single ad, or an error if no ad could be provided.
   */
  public interface AdCallback {
    void onAd(Ad ad);

    void onError(PulseError error);
  }

  /**
   * Checks that a passback may be requested for the given ad and, if so, rewrites its
   * tracking so that error trackers are reported as impressions and starts a new
   * request for it. Every rejection is dispatched as an {@link AdErrorEvent} and
   * reported to the callback.
   *
   * @param parent The ad or creative being failed.
   * @param ad The ad, or the creative's parent ad.
   * @param errorCode The error code to report.
   * @param callback Receives the failure, if any.
   * @return The started request, or a failed request if the passback was rejected.
   */
  public final PulseRequest requestPassback(final TrackingHolder parent,
                                            final Ad ad,
                                            int errorCode,
                                            final AdCallback callback) {
    // The checks run in a fixed order and the first match wins. This one runs before the code is
    // resolved, so a repeat call for an ad already in flight is rejected whatever its error code.
    if (ad.pendingLoad) {
      final PulseError err = new PulseError(PulseError.ErrorDomain.coreDomain,
                                            PulseError.ErrorCode.errorCode3,
                                         "The supplied ad, or creative's parent ad, is already"
                                         + " part of an ongoing request.");
      dispatcher.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.ILLEGAL_OPERATION, err));
      callback.onError(err);
      // A rejected call still returns a request object, built only from the dispatcher and source,
      // so callers never get null.
      return new PulseRequest(dispatcher, AdErrorEvent.ErrorSource.AD);
    }

    // The caller's code is replaced by the resolved one, and that value is what gets checked below
    // and stored on the ad.
    errorCode = ResponseCodeMapper.resolveCode(errorCode, parent);

    // A resolved value of 1 means this holder type cannot take a passback for that code.
    if (errorCode == 1) {
      final PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain,
                                              PulseError.ErrorCode.errorCode7,
                                              String.format("Error type not supported for %s.",
                                                            parent.getClass().getSimpleName()));
      dispatcher.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.INVALID_ARGUMENT, error));
      callback.onError(error);
      return new PulseRequest(dispatcher, AdErrorEvent.ErrorSource.AD);
    }

    if (!ad.enabled) {
      String message = null;
      if (parent instanceof Ad) {
        message = "An Ad object must be ready before failing it in requestPassback.";
      } else if (parent instanceof BaseAd) {
        message = "The parent ad of a Creative object must be ready before failing it in requestPassback.";
      }

      final PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain,
                                              PulseError.ErrorCode.errorCode1,
                                              message);
      dispatcher.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.ILLEGAL_OPERATION, error));
      callback.onError(error);
      return new PulseRequest(dispatcher, AdErrorEvent.ErrorSource.AD);
    }
    
    // Once an error or an impression has been tracked for the holder, the passback is refused,
    // because the tracking below would be rewritten after the fact.
    if (parent.getTrackingEvents().isEnabled(TrackingEvent.ERROR)) {
      final PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain,
                                              PulseError.ErrorCode.errorCode2,
                                              "Cannot request passback after reporting error.");
      dispatcher.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.ILLEGAL_OPERATION, error));
      callback.onError(error);
      return new PulseRequest(dispatcher, AdErrorEvent.ErrorSource.AD);
    }

    if (parent.getTrackingEvents().isEnabled(TrackingEvent.AD_IMPRESSION)) {
      final PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain,
                                              PulseError.ErrorCode.errorCode3,
                                              "Cannot request passback after tracking impression.");
      dispatcher.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.ILLEGAL_OPERATION, error));
      callback.onError(error);
      return new PulseRequest(dispatcher, AdErrorEvent.ErrorSource.AD);
    }

    if (!ad.hasPlayableMedia()) {
      final PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain,
                                              PulseError.ErrorCode.errorCode4,
                                              String.format("Requested passback for %s, but none are available.",
                                                            parent.getClass().getSimpleName()));
      dispatcher.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.AD, AdErrorEvent.ErrorCode.ILLEGAL_OPERATION, error));
      callback.onError(error);
      return new PulseRequest(dispatcher, AdErrorEvent.ErrorSource.AD);
    }

    // The passback is approved: drop the impression trackers.
    final TrackingKey keyImpression = new TrackingKey(TrackingEvent.AD_IMPRESSION);
    // This runs only after every check has passed. Any rejection above leaves the ad's tracking
    // untouched.
    ad.sharedState.events.remove(keyImpression);

    // Clear the error urls before requesting.
    final TrackingUrls trackerError = ad.sharedState.getUrls(TrackingEvent.ERROR);
    if (trackerError != null) {
      // Only the urls list is cleared here; pingUrls are kept.
      trackerError.urls.clear();
    }

    ad.sharedState.replaceErrorCode(errorCode);

    // Remaining error trackers are promoted to impression trackers.
    TrackingEvents shared = ad.sharedState;
    TrackingKey errorKey = new TrackingKey(TrackingEvent.ERROR);
    TrackingKey impKey = new TrackingKey(TrackingEvent.AD_IMPRESSION);
    // Whatever remains under the error key is appended to the impression entry. The entry is
    // created if it is absent, and existing impression URLs are kept.
    TrackingUrls errorTracking = shared.events.get(errorKey);
    if (errorTracking != null) {
      TrackingUrls impTracking = shared.events.get(impKey);
      if (impTracking == null) {
        impTracking = new TrackingUrls();
        shared.events.put(impKey, impTracking);
      }

      impTracking.urls.addAll(errorTracking.urls);
      impTracking.pingUrls.addAll(errorTracking.pingUrls);
    }

    // Wipe the ad back to a very basic container.
    ad.companions.clear();
    ad.events.clear();
    ad.errors.clear();
    // This is set last, so a second call for the same ad fails at the first check until the flag
    // is reset.
    ad.pendingLoad = true;

    return new WrapperChain(ad, new ListenerDelegate(ad, callback), dispatcher);
  }

  /**
   * @throws IllegalArgumentException when the host cannot be validated.
   */
  public final void validateHost() throws IllegalArgumentException {
    // The host must be only scheme and hostname. With a trailing slash, getPath() returns "/",
    // which is not empty, so the host is rejected.
    if (host == null) {
      throw new IllegalArgumentException("Parameter host may not be null.");
    } else if (host.getPath().length() != 0) {
      throw new IllegalArgumentException("Host may not specify a path.");
    } else if (host.getQuery() != null) {
      throw new IllegalArgumentException("Host may not specify a query string.");
    } else if (host.getRef() != null) {
      throw new IllegalArgumentException("Host may not specify a hash part.");
    }
  }
}
