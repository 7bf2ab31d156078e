package com.velmenix.pulse;

/**
 * Forwards ad callbacks to the wrapped callback.
 * Once the chain is cancelled, the held error is reported instead of the ad.
 */
public final class CallbackForwarder implements PassbackRequester.AdCallback {
  public final WrapperChain.ChainStep wrapper;
  public final PulseError error;
  public CallbackForwarder(WrapperChain.ChainStep wrapper, PulseError error) {
    this.wrapper = wrapper;
    this.error = error;
  }

  @Override
  public final void onAd(Ad ads) {
    // Once the chain is cancelled, the delivered ad is dropped and the held error is reported instead.
    if (wrapper.outer.cancelled) {
      wrapper.callback.onError(error);
    } else {
      wrapper.callback.onAd(ads);
    }
  }

  @Override
  public final void onError(PulseError pulseError) {
    // Errors always pass through unchanged, whether or not the chain is cancelled.
    wrapper.callback.onError(pulseError);
  }
}
