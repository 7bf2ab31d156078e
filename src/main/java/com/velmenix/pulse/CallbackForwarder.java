package com.velmenix.pulse;

/**
 * Forwards ad callbacks to the wrapped callback.
 * When fallback is enabled, the held error is reported instead of the ad.
 */
public final class CallbackForwarder implements PassbackRequester.AdCallback {
  public final StepCallback wrapper;
  public final PulseError error;
  public CallbackForwarder(StepCallback wrapper, PulseError error) {
    this.wrapper = wrapper;
    this.error = error;
  }

  @Override
  public final void onAd(Ad ads) {
    // With fallback enabled, the delivered ad is dropped and the held error is reported instead.
    if (wrapper.outer.fallbackEnabled) {
      wrapper.callback.onError(error);
    } else {
      wrapper.callback.onAd(ads);
    }
  }

  @Override
  public final void onError(PulseError pulseError) {
    // Errors always pass through unchanged, whatever the fallback setting.
    wrapper.callback.onError(pulseError);
  }
}
