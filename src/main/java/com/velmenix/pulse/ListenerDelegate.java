/*
 * Wraps an ad and its callback so that the ad given to the constructor has its pendingLoad flag
 * cleared before each callback is passed on.
 */
package com.velmenix.pulse;

/**
 * Clears the ad's pending-load flag before forwarding each callback.
 */
public final class ListenerDelegate implements PassbackRequester.AdCallback {

    public final Ad ad;
    public final PassbackRequester.AdCallback listener;

    @Override
    public final void onError(PulseError error) {
        this.ad.pendingLoad = false;
        listener.onError(error);
    }

    @Override
    public final void onAd(Ad ad) {
        // This clears the flag on the held ad, not on the ad passed in, which may be a different
        // object.
        this.ad.pendingLoad = false;
        listener.onAd(ad);
    }

    public ListenerDelegate(Ad ad, PassbackRequester.AdCallback listener) {
        this.ad = ad;
        this.listener = listener;
    }


}
