package com.velmenix.pulse;

import ad.tracking.AdBreak;
import ad.tracking.CompletionCallback;

/**
 * The success and failure callbacks for passback requests.
 * When a request is satisfied (with success or failure) the next request
 * is sent out.
 */
public final class PassbackRequestCallback implements PassbackRequester.PassbackCallback {
  /**
   * Both references are fixed at construction; each outcome ends by calling sendNextRequest() on
   * this session.
   */
  public final PulseSession request;
  public final AdRequestConfig state;

  public PassbackRequestCallback(PulseSession request, AdRequestConfig state) {
    this.request = request;
    this.state = state;
  }

  @Override
  public final void onFailure(PulseError error) {
    // Anything but a cancellation discards the pending request.
    if (error != request.cancelledError) {
      request.discardPending = true;
      request.pendingRequest = null;
    }

    request.sendNextRequest();
  }

  @Override
  public final void onSuccess(AdBreak sessionParameter) {
    request.pendingRequest = null;
    request.activeSession = sessionParameter;
    ((AdSessionManager) request.sessionFactory).registerAds(sessionParameter);

    // The completion callback runs only when priority is 2, and before the next request is sent.
    if (state.priority == 2) {
      CompletionCallback handler = state.callback;
      if (handler != null) {
        handler.onComplete();
      }
    }

    request.sendNextRequest();
  }
}
