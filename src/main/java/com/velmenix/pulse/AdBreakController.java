/*
 * Runs one ad break. The constructor picks the playable ads and queues a third-party loader for
 * every ad. requestNextAd then takes loaders from the front, one at a time. A ready standard-spot
 * ad becomes currentAd and goes to the session listener for playback; inventory and other
 * placements are reported as errors and skipped. onAdFinished drops the finished ad and asks for
 * the next one. When the loaders run out, the head loader is null, or reset is called, the
 * session's adBreak is cleared and the listener is told to start content or that the session
 * ended, depending on session.contentStatus.
 */
package com.velmenix.pulse;

import ad.tracking.PlayerUtils;
import ad.tracking.SessionListener;
import ad.tracking.Trackable;
import ad.tracking.TrackingEvent;
import ad.tracking.VastErrorCode;

import java.util.ArrayList;

public final class AdBreakController implements Trackable, AdEntry {
    public ArrayList pendingAds;
    public ArrayList<ThirdPartyAdLoader> thirdPartyLoaders;
    public int initialAdCount;
    public int remainingAdCount;
    public AdRequestSettings.BreakType breakType = AdRequestSettings.BreakType.PREROLL;
    public ViewCallbacks currentAd;
    public PulseContext context;
    public PulseSession session;
    public AdErrorReporter errorReporter;

    /**
     * A disabled ad always counts as playable; an enabled ad counts only when its placement is
     * STANDARD_SPOT.
     */
    public static boolean isPlayable(Ad ad) {
        if (!ad.enabled) {
            return true;
        }
        return ad.placement == Ad.AdPlacement.STANDARD_SPOT;
    }

    /**
     * Expects currentAd to be set, as onReady does for a standard-spot ad; remainingAdCount
     * follows the list size after the removal.
     */
    public final void onAdFinished() {
        pendingAds.remove(currentAd.ad);
        remainingAdCount = pendingAds.size();
        currentAd = null;
        requestNextAd();
    }

    /**
     * Each call uses at most one loader. For a non-standard ad, onReady calls back into this
     * method, so a run of unplayable ads that are already ready is skipped through nested calls
     * inside one outer call.
     */
    public final void requestNextAd() {
        if (thirdPartyLoaders.size() > 0) {
            ThirdPartyAdLoader nextLoader = thirdPartyLoaders.get(0);
            if (nextLoader != null) {
                thirdPartyLoaders.remove(0);
                PlayerUtils.reportToPulse("Waiting for third party ad to be loaded.");
                ThirdPartyAdLoader.AdReadyListener onAdReady = new ThirdPartyAdLoader.AdReadyListener() {
                    @Override
                    public final void onReady(Ad ad) {
                        AdBreakController controller = AdBreakController.this;
                        if (ad.placement.equals(Ad.AdPlacement.STANDARD_SPOT)) {
                            ViewCallbacks adView = new ViewCallbacks(controller.context, ad);
                            controller.currentAd = adView;
                            adView.controller = controller;
                            // The view gets its controller and start time before the session
                            // listener receives it, and the ad's skipDelay is passed as the
                            // timeout.
                            adView.startTime = System.currentTimeMillis();
                            Trackable owner = adView.controller;
                            float timeout = adView.ad.skipDelay;
                            PulseSession activeSession = ((AdBreakController) owner).session;
                            if (activeSession != null && activeSession.listener != null) {
                                PlayerUtils.reportToPulse("Pulse session signaled start ad playback.");
                                activeSession.listener.startAdPlayback(adView, timeout);
                            }
                        } else {
                            if (ad.placement.equals(Ad.AdPlacement.INVENTORY)) {
                                PlayerUtils.reportToPulse("Inventory ad found.");
                                controller.errorReporter.trackError(2, ad);
                                controller.errorReporter.trackEvent(VastErrorCode.NO_VAST_RESPONSE_ERROR, ad, ad.sequence);
                            } else {
                                PlayerUtils.reportToPulse("Unsupported ad type found.");
                                controller.errorReporter.trackError(1, ad);
                                controller.errorReporter.trackEvent(VastErrorCode.AD_TYPE_NOT_SUPPORTED_ERROR, ad, ad.sequence);
                            }
                            // The removal does nothing for an ad that isPlayable kept out of
                            // pendingAds, and remainingAdCount then stays the same.
                            controller.pendingAds.remove(ad);
                            controller.remainingAdCount = controller.pendingAds.size();
                            controller.requestNextAd();
                        }
                    }
                };
                // A ready ad is handed over at once; otherwise wait for its third-party request.
                Ad nextAd = nextLoader.ad;
                if (nextAd.enabled && nextLoader.request == null) {
                    onAdReady.onReady(nextAd);
                } else {
                    // Listeners queue on the loader. requestThirdParty starts a request only when
                    // the ad is disabled and none is pending; otherwise this listener waits on the
                    // existing request.
                    nextLoader.callbacks.add(onAdReady);
                    nextLoader.requestThirdParty();
                }
            } else {
                // adBreak is cleared before notifying, so the session no longer points at
                // this break during the listener call. The call made depends on
                // session.contentStatus.
                PulseSession session = this.session;
                if (session != null) {
                    session.adBreak = null;
                    if (session.contentStatus != 3) {
                        PlayerUtils.reportToPulse("Pulse session signaled content start.");
                        session.state = 3;
                        SessionListener listener = session.listener;
                        if (listener != null) {
                            listener.startContentPlayback();
                        }
                    } else {
                        session.state = 7;
                        PlayerUtils.reportToPulse("Pulse session signaled session ended.");
                        SessionListener listener = session.listener;
                        if (listener != null) {
                            listener.sessionEnded();
                        }
                    }
                }
            }
        } else {
            // With no loaders left, the break ends the same way as for a null head loader;
            // this.session is kept here, unlike in reset.
            PulseSession session = this.session;
            if (session != null) {
                session.adBreak = null;
                if (session.contentStatus != 3) {
                    PlayerUtils.reportToPulse("Pulse session signaled content start.");
                    session.state = 3;
                    SessionListener listener = session.listener;
                    if (listener != null) {
                        listener.startContentPlayback();
                    }
                } else {
                    session.state = 7;
                    PlayerUtils.reportToPulse("Pulse session signaled session ended.");
                    SessionListener listener = session.listener;
                    if (listener != null) {
                        listener.sessionEnded();
                    }
                }
            }
        }
    }

    /**
     * Example: ads A (disabled), B (enabled, STANDARD_SPOT) and C (enabled, INVENTORY) give
     * pendingAds [A, B], initialAdCount 2 and three loaders, so requestNextAd still visits C and
     * reports it.
     */
    public AdBreakController(PulseContext con, ArrayList<Ad> ads) {
        context = con;
        errorReporter = con.getDispatcher();
        thirdPartyLoaders = new ArrayList<ThirdPartyAdLoader>();
        pendingAds = new ArrayList();
        for (Ad ad : ads) {
            if (isPlayable(ad)) {
                pendingAds.add(ad);
            }
            thirdPartyLoaders.add(new ThirdPartyAdLoader(ad, con.getConfig()));
        }
        initialAdCount = pendingAds.size();
        remainingAdCount = initialAdCount;
    }

    /**
     * Returns the number of playable ads counted at construction, not a position.
     */
    @Override
    public final int getIndex() {
        return initialAdCount;
    }

    @Override
    public final int getCount() {
        return remainingAdCount;
    }

    @Override
    public final AdRequestSettings.BreakType getType() {
        return breakType;
    }

    @Override
    public final void reset() {
        // The current view is detached first. CREATIVE_CLOSE is tracked only when its state is 2
        // or 3, and any view holding an ad ends in state 4.
        if (currentAd != null) {
            currentAd.controller = null;
            if (currentAd.ad != null) {
                if ((currentAd.state == 2) || (currentAd.state == 3)) {
                    currentAd.tracker.trackAdEvent(TrackingEvent.CREATIVE_CLOSE, currentAd.getTrackingData());
                }
                currentAd.state = 4;
            }
        }
        currentAd = null;
        pendingAds.clear();
        remainingAdCount = 0;
        // Because session is set to null at the end, a second reset clears the ads again but only
        // logs instead of notifying the listener.
        if (this.session == null) {
            PlayerUtils.reportToPulse("Did not expect to stop adBreak after adBreak was already stopped.");
            return;
        }
        PulseSession session = this.session;
        session.adBreak = null;
        if (session.contentStatus != 3) {
            PlayerUtils.reportToPulse("Pulse session signaled content start.");
            session.state = 3;
            SessionListener listener = session.listener;
            if (listener != null) {
                listener.startContentPlayback();
            }
        } else {
            session.state = 7;
            PlayerUtils.reportToPulse("Pulse session signaled session ended.");
            SessionListener listener = session.listener;
            if (listener != null) {
                listener.sessionEnded();
            }
        }
        this.session = null;
    }
}
