package com.velmenix.pulse;

import ad.tracking.PlayerUtils;

import java.util.ArrayList;

/**
 * Holds the state for an Ad, and encapsulates the logic needed to complete the state.
 */
public final class ThirdPartyAdLoader {
    /**
     * Currently held pending request.
     */
    public PulseRequest request;

    public Ad ad;
    public PassbackRequester requester;
    /**
     * Each listener is notified once, then the list is emptied.
     */
    public ArrayList<AdReadyListener> callbacks;

    public ThirdPartyAdLoader(Ad ad, PassbackRequester passbackRequester) {
        this.ad = ad;
        requester = passbackRequester;
        callbacks = new ArrayList<>();
    }

    /**
     * Requests the third-party ad for the underlying ad entry and notifies the waiting listeners
     * once it succeeds.
     */
    public final void requestThirdParty() {
        // Only one request is held at a time. Calls made while the ad is enabled or a request is
        // pending do nothing.
        if (!ad.enabled && request == null) {
            PlayerUtils.reportToPulse("Ad is not ready. RequestThirdParty started.");
            PassbackRequester passbackRequester = requester;
            Ad pendingAd = ad;
            PassbackRequester.AdCallback callback = new PassbackRequester.AdCallback() {
                @Override
                public final void onAd(Ad readyAd) {
                    ThirdPartyAdLoader loader = ThirdPartyAdLoader.this;
                    PlayerUtils.reportToPulse("RequestThirdParty succeeded for ad:  " + loader.ad.toString());
                    // The request is cleared before listeners run, so the loader reads as idle
                    // inside them.
                    loader.request = null;
                    for (AdReadyListener listener : loader.callbacks) {
                        // Listeners receive this loader's ad, not the readyAd argument.
                        listener.onReady(loader.ad);
                    }
                    // Listeners must not add to callbacks while being notified. The ArrayList
                    // iterator would throw ConcurrentModificationException.
                    loader.callbacks.clear();
                }

                @Override
                public final void onError(PulseError error) {
                    throw new RuntimeException("Unexpected internal failure.");
                }
            };
            PulseRequest pulseRequest;
            if (pendingAd.enabled) {
                PlayerUtils.reportToPulse("AdRequester: Ad is already ready; calling onSuccess");
                callback.onAd(pendingAd);
                pulseRequest = new PulseRequest(passbackRequester.dispatcher, AdErrorEvent.ErrorSource.AD);
            } else {
                // An ad can belong to only one passback request at a time; a second attempt
                // throws.
                if (pendingAd.pendingLoad) {
                    throw new IllegalStateException("The supplied ad is already part of an ongoing request.");
                }
                pendingAd.pendingLoad = true;
                pulseRequest = new WrapperChain(pendingAd, new ResponseResetListener(pendingAd, callback),
                        passbackRequester.dispatcher);
            }
            this.request = pulseRequest;
        }
    }

    /**
     * Listener notified when the ad of a ThirdPartyAdLoader is ready.
     */
    public interface AdReadyListener {

        /**
         * Executes when the ad is ready.
         *
         * @param ad The ready ad.
         */
        void onReady(Ad ad);
    }
}
