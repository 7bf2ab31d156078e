package com.velmenix.pulse;

/**
 * Clears the ad's pending load flag before forwarding the result to the listener.
 */
public final class ResponseResetListener implements PassbackRequester.AdCallback {
    public final PassbackRequester.AdCallback listener;
    public final Ad session;

    @Override
    public void onError(PulseError error) {
        session.pendingLoad = false;
        listener.onError(error);
    }

    /**
     * onAd clears the flag on the delivered ad; onError clears it on the ad given at construction.
     */
    @Override
    public void onAd(Ad ad) {
        ad.pendingLoad = false;
        listener.onAd(ad);
    }

    public ResponseResetListener(Ad session, PassbackRequester.AdCallback listener) {
        this.listener = listener;
        this.session = session;
    }
}
