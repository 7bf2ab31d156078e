package com.velmenix.pulse;

import ad.tracking.PlayerUtils;

/**
 * Signals the owning ad break's session to preload a ready standard-spot ad.
 */
public final class PreloadListener implements ThirdPartyAdLoader.AdReadyListener {
    public final AdBreakController owner;

    /**
     * @param controller Controller that this instance is associated with.
     */
    public PreloadListener(AdBreakController controller) {
        owner = controller;
    }

    /**
     * Only standard-spot ads are preloaded; other placements are ignored without reporting. The
     * view is not made currentAd, so the break's progress is unaffected.
     */
    @Override
    public final void onReady(Ad ad) {
        AdBreakController controller = owner;
        if (ad.placement.equals(Ad.AdPlacement.STANDARD_SPOT)) {
            ViewCallbacks adView = new ViewCallbacks(controller.context, ad);
            adView.controller = controller;
            PulseSession session = controller.session;
            if (session != null && session.listener != null) {
                PlayerUtils.reportToPulse("Pulse session signaled preload next ad.");
                session.listener.preloadNextAd(adView);
            }
        }
    }
}
