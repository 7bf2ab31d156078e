/*
 * Resolves chains of VAST wrappers for ads within a time budget. Each Ad's mediaUrls list holds
 * its chain. The break constructor keeps ads with playable media, and loadChain walks them one at
 * a time. For each ad, checkWrapperTimeout takes the head entry and loadWrapperChain fetches its
 * landingUrl, parses the reply and recurses into nested wrappers, merging tracking data into each
 * parsed ad. An entry without a landingUrl is folded into the owning ad and the callback fires.
 * Failures go through ChainStep.onStep, which reports a VAST error, moves error tracking to the
 * next entry and continues with it. All elapsed times come from System.nanoTime.
 */
package com.velmenix.pulse;

import ad.tracking.AdBreak;
import ad.tracking.AdSystem;
import ad.tracking.BaseAd;
import ad.tracking.EventBus;
import ad.tracking.InlineAd;
import ad.tracking.MediaReference;
import ad.tracking.Pricing;
import ad.tracking.StaticResource;
import ad.tracking.TrackingEvent;
import ad.tracking.TrackingEvents;
import ad.tracking.TrackingKey;
import ad.tracking.TrackingUrls;
import ad.tracking.VastErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WrapperChain extends PulseRequest {
    /**
     * Static, so all instances share it: the break constructor sets it from its tolerance
     * argument, the passback constructor forces true, and VASTParser.parse reads whatever value is
     * current when each response arrives.
     */
    public static boolean strictParsing = true;
    /**
     * Created by the first constructor that finds it null and shared by every instance after that.
     */
    public static AdErrorReporter errorReporter;

    public interface StepCallback {}

    public interface ChainCallback {}
    
    /**
     * Overwrites target's creative, placement, URL and playback fields with source's, then copies
     * five settings onto each companion, pairing them by index. Target must hold at least as many
     * companions as source or get(i) throws IndexOutOfBoundsException; extra target companions are
     * left untouched.
     */
    public static void copyAdFields(Ad source, Ad target) {
        target.creativeId = source.creativeId;
        target.placement = source.placement;
        target.variant = source.variant;
        target.clickThrough = source.clickThrough;
        target.impressionUrl = source.impressionUrl;
        target.companionUrl = source.companionUrl;
        target.trackingUrl = source.trackingUrl;
        target.closeUrl = source.closeUrl;
        target.showing = source.showing;
        target.paused = source.paused;
        target.sequence = source.sequence;

        // Copy companion properties
        int companionCount = source.companions.size();
        for (int i = 0; i < companionCount; i++) {
            VideoAdOptions wrapperCompanion = (VideoAdOptions) Collections.unmodifiableList(target.companions).get(i);
            VideoAdOptions inlineCompanion = (VideoAdOptions) Collections.unmodifiableList(source.companions).get(i);

            wrapperCompanion.enabled = inlineCompanion.enabled;
            wrapperCompanion.replayMode = inlineCompanion.replayMode;
            wrapperCompanion.timeoutMillis = inlineCompanion.timeoutMillis;
            wrapperCompanion.opacity = inlineCompanion.opacity;
            wrapperCompanion.volume = inlineCompanion.volume;
        }
    }

    /**
     * Folds source into target. mediaUrls is assigned by reference, so both ads then share one
     * list. Tracking URLs are appended per key, and companions, errors and inline events are
     * merged unless target is INVENTORY. With mergeTiming set, ad identity, AdSystem, overlays,
     * title, description, pricing and pixels are copied as well. Nothing is de-duplicated, so
     * merging the same source twice doubles its URLs.
     */
    public static void mergeAd(Ad source, Ad target, boolean mergeTiming) {

        // Ignore cases where source == target
        if(source == target){
            // A self-merge would append each tracking list to itself and double it.
            return;
        }
      
        // MediaUrls need to be copied over
        target.mediaUrls = source.mediaUrls;

        // Merge events
        TrackingEvents targetEvents = target.sharedState;
        TrackingEvents sourceEvents = source.sharedState;
        // For each source key, its urls and pingUrls are appended to target's entry, and an empty
        // entry is created first when target lacks that key; a source with IMPRESSION [a] and a
        // target without that key gives target IMPRESSION [a].
        for (TrackingKey key : sourceEvents.events.keySet()) {
            TrackingUrls sourceUrls = sourceEvents.events.get(key);
            if (sourceUrls != null) {
                TrackingUrls targetUrls = targetEvents.events.get(key);
                if (targetUrls == null) {
                    targetUrls = new TrackingUrls();
                    targetEvents.events.put(key, targetUrls);
                }
                targetUrls.urls.addAll(sourceUrls.urls);
                targetUrls.pingUrls.addAll(sourceUrls.pingUrls);
            }
        }

        
        if (target.placement != Ad.AdPlacement.INVENTORY) {
            // Merge companion properties before overwrite
            int companionCount = Collections.unmodifiableList(source.companions).size();
            for (int i = 0; i < companionCount; i++) {
                VideoAdOptions sourceCompanion = (VideoAdOptions) Collections.unmodifiableList(source.companions).get(i);
                // Source companions beyond the end of target's list are re-parented to target and
                // appended rather than copied; with 3 source companions and 1 target companion,
                // index 0 is merged and indexes 1 and 2 are moved across.
                if (i >= Collections.unmodifiableList(target.companions).size()) {
                    sourceCompanion.resource = target;
                    target.companions.add(sourceCompanion);
                    continue;
                }
    
                VideoAdOptions targetCompanion = (VideoAdOptions) Collections.unmodifiableList(target.companions).get(i);
                TrackingEvents targetCompanionEvents = targetCompanion.trackingEvents;
                TrackingEvents sourceCompanionEvents = sourceCompanion.trackingEvents;
                for (TrackingKey key : sourceCompanionEvents.events.keySet()) {
                    TrackingUrls sourceUrls = sourceCompanionEvents.events.get(key);
                    if (sourceUrls != null) {
                        TrackingUrls targetUrls = targetCompanionEvents.events.get(key);
                        if (targetUrls == null) {
                            targetUrls = new TrackingUrls();
                            targetCompanionEvents.events.put(key, targetUrls);
                        }
                        targetUrls.urls.addAll(sourceUrls.urls);
                        targetUrls.pingUrls.addAll(sourceUrls.pingUrls);
                    }
                }
                // Media files accumulate; skip offset, click-through and creator are replaced only
                // when mergeTiming is set.
                targetCompanion.mediaFiles.addAll(sourceCompanion.mediaFiles);
                if (mergeTiming) {
                    targetCompanion.skipOffset = sourceCompanion.skipOffset;
                    targetCompanion.clickThroughUrl = sourceCompanion.clickThroughUrl;
                    targetCompanion.creator = sourceCompanion.creator;
                }
            }
    
            // Merge errors
            if (source.errors.size() > 0) {
                target.errors.addAll(source.errors);
            }
    
            // Merge inline ad events
            if (source.events.size() > 0) {
                ArrayList targetAdEvents = target.events;
                for (Object item : source.events) {
                    // The cast requires each source event to be an InlineAd; each one is pointed
                    // at target before it is appended.
                    BaseAd ad = (InlineAd) item;
                    ad.resource = target;
                    targetAdEvents.add(ad);
                }
            }
        }

        // Merge AdSources if instructed to do so
        if (mergeTiming) {
            target.adId = source.adId;
            target.dirty = source.dirty;

            // AdSystem name & version
            AdSystem system = source.timing;
            if (system != null) {
                // Written into target's existing AdSystem object, which must be non-null whenever
                // source has one.
                target.timing.setName(system.getName());
                target.timing.setVersion(source.timing.getVersion());
            }

            if (source.overlays.size() > 0) {
                for (StaticResource companion : (ArrayList<StaticResource>) source.overlays) {
                    target.overlays.add(companion);
                }
            }

            // Creative title
            target.title = source.title;

            // Creative description
            target.description = source.description;

            // Price model
            Pricing pricing = source.layout;
            if (pricing != null) {
                // Written field by field into target's existing Pricing object, which must be
                // non-null whenever source has one.
                target.layout.setAmount(pricing.getAmount());
                target.layout.setCurrency(source.layout.getCurrency());
                target.layout.setModel(source.layout.getModel());
            }

            if (source.pixels.size() > 0) {
                for (MediaReference ver : (ArrayList<MediaReference>) source.pixels) {
                    target.pixels.add(ver);
                }
            }
        }
    }

    /**
     * Starts resolving the head of source.mediaUrls with what remains of duration seconds since
     * now, a System.nanoTime stamp. passback is true when the time left is no more than the
     * wrapper's own duration, and the fetch gets the smaller of the two. For example, duration 5 s
     * with 2 s elapsed leaves 3 s: a 4 s wrapper gets 3 s with passback true, while a 2 s wrapper
     * gets 2 s with passback false.
     */
    public final void checkWrapperTimeout(final Ad source, final float duration, final long now,
            final PassbackRequester.AdCallback callback) {

        // Requires a non-empty mediaUrls list; index 0 is the entry to resolve next.
        final Ad wrapper = (Ad) source.mediaUrls.get(0);
        final boolean passback = Math.max(
                0.0F, duration - (now() - now) / 1e9F
        ) <= wrapper.duration;

        // The fetch is timed from a fresh stamp against its own clamped budget, while ChainStep
        // keeps the original start, so later attempts still draw on the ad's overall duration.
        loadWrapperChain(
                wrapper,
                Math.min(
                        Math.max(0.0F, duration - (now() - now) / 1e9F),
                        wrapper.duration
                ),
                now(),
                new ChainStep(source, duration, now, wrapper, passback, callback));
    }

    // Handles the outcome of one wrapper step and continues with the rest of the chain.
    final class ChainStep implements StepCallback {
        /**
         * The ad whose mediaUrls holds the chain being resolved; onStep removes entries from its
         * list.
         */
        final Ad current;
        /**
         * The head entry when this step began. Its fields are copied onto current on success, and
         * VAST errors are reported against it.
         */
        final Ad wrapper;
        final PassbackRequester.AdCallback callback;
        final float duration;
        /**
         * The nanoTime stamp at which resolving current began; onStep measures the time left from
         * it.
         */
        final long start;
        /**
         * Chooses PASSBACK_TIMEOUT_ERROR over WRAPPER_TIMEOUT_ERROR when time runs out.
         */
        final boolean passback;
        final WrapperChain outer = WrapperChain.this;

        ChainStep(Ad current, float duration, long start, Ad wrapper, boolean passback,
                PassbackRequester.AdCallback callback) {
            this.current = current;
            this.duration = duration;
            this.start = start;
            this.wrapper = wrapper;
            this.passback = passback;
            this.callback = callback;
        }

        /**
         * Handles a failed attempt. It reports a VAST error according to the cause, moves the
         * failed ad's error tracking to the next entry, and calls checkWrapperTimeout again with
         * the original start and duration, so the next entry gets only the time that remains.
         * errorCode is 10, 11 or 26 after a fetch failure and 0 after a parse or empty-response
         * failure, which loadWrapperChain has already reported.
         */
        public final void onStep(Ad step, PulseError err, int errorCode) {

            // Trim-off wrapper attempt
            current.mediaUrls.remove(0);

            // Seconds left of the ad's budget, floored at zero; a 5 s budget with 4.995 s elapsed
            // leaves 0.005, which is under the 0.01 cutoff.
            float timeLeft = Math.max(0.0F, duration - (now() - start) / 1e9F);
            if (cancelled || timeLeft <= 0.01) {
                // When cancelled or out of time, every entry but the last is dropped, so the next
                // attempt goes straight to the final one; a list of [B, C, D] becomes [D].
                current.mediaUrls.subList(0, current.mediaUrls.size() - 1).clear();
                if (cancelled) {
                    errorReporter.trackEvent(VastErrorCode.UNDEFINED_ERROR, wrapper, wrapper.sequence);
                } else {
                    errorReporter.trackEvent(passback ? VastErrorCode.PASSBACK_TIMEOUT_ERROR :
                        VastErrorCode.WRAPPER_TIMEOUT_ERROR, wrapper, wrapper.sequence);
                }
            }
            else if (errorCode == 11) {
                // 11 is the code loadWrapperChain gives a request timeout and 10 the code for
                // other fetch failures; code 0 adds no report here.
                errorReporter.trackEvent(VastErrorCode.WRAPPER_TIMEOUT_ERROR, wrapper,
                    wrapper.sequence);
            } else if (errorCode == 10) {
                errorReporter.trackEvent(VastErrorCode.WRAPPER_ERROR, wrapper, wrapper.sequence);
            }

            // The next entry to try; the list must still be non-empty at this point.
            Ad next = (Ad) current.mediaUrls.get(0);

            // Move wrapper error events to inline ad object
            TrackingEvents evOld = step.sharedState;
            // The urls list returned by getUrls(ERROR) is emptied before the ERROR entry's lists
            // are appended to next's below.
            TrackingUrls urlsOld = evOld.getUrls(TrackingEvent.ERROR);
            if(urlsOld != null) {
                urlsOld.urls.clear();
            }
            TrackingEvents evNew = next.sharedState;
            evOld = step.sharedState;
            TrackingKey errorKey = new TrackingKey(TrackingEvent.ERROR);
            // The failed ad's ERROR urls and pingUrls are appended to next's ERROR entry, which is
            // created when next has none, so those error pixels carry over to the next attempt.
            TrackingUrls movedUrls = evOld.events.get(errorKey);
            if (movedUrls != null) {
                TrackingUrls targetUrls = evNew.events.get(errorKey);
                if (targetUrls == null) {
                    targetUrls = new TrackingUrls();
                    evNew.events.put(errorKey, targetUrls);
                }
                targetUrls.urls.addAll(movedUrls.urls);
                targetUrls.pingUrls.addAll(movedUrls.pingUrls);
            }

            if (next.placement != Ad.AdPlacement.INVENTORY) {
                evNew = next.sharedState;
                evOld = step.sharedState;

                TrackingKey sourceKey = new TrackingKey(TrackingEvent.ERROR);
                TrackingKey key = new TrackingKey(TrackingEvent.AD_IMPRESSION);
                TrackingUrls sourceUrls = evOld.events.get(sourceKey);
                if (sourceUrls != null) {
                    TrackingUrls targetUrls = evNew.events.get(key);
                    if (targetUrls == null) {
                        targetUrls = new TrackingUrls();
                        evNew.events.put(key, targetUrls);
                    }
                    targetUrls.urls.addAll(sourceUrls.urls);
                    targetUrls.pingUrls.addAll(sourceUrls.pingUrls);
                }
            }

            PulseError processedError = err;
            // Continues with the shortened chain, passing this step and the error to a
            // CallbackForwarder as the next callback.
            checkWrapperTimeout(current, duration, start, new CallbackForwarder(this, processedError));
        }
    }

    /**
     * Monotonic nanoseconds; only differences between two calls are meaningful, and they are
     * divided by 1e9 to get seconds.
     */
    public static long now() {
        return System.nanoTime();
    }
    
    /**
     * Resolves the ads one at a time, giving each its own duration and a fresh clock. Success on
     * ads[index] moves on to index + 1, and success on the last ad reports the whole AdBreak. The
     * chain argument must be a ChainCompletionHandler.
     */
    public final void loadChain(final List<Ad> ads, final int index, final ChainCallback chain) {
        final Ad ad = ads.get(index);

        checkWrapperTimeout(
                ad,
                ad.duration,
                now(),
                new PassbackRequester.AdCallback() {
                    @Override
                    public final void onAd(Ad source) {
                        if (index + 1 >= ads.size()) {
                            ChainCompletionHandler h = (ChainCompletionHandler) chain;
                            h.callback.onSuccess(h.adBreak);
                        } else {
                            loadChain(ads, index + 1, chain);
                        }
                    }
    
                    @Override
                    public final void onError(PulseError err) {
                        // Close out the array for the remaining unprocessed ads.
                        for (int ii = index + 1, ll = ads.size(); ii < ll; ++ii) {
                            // Each unprocessed ad is collapsed to the last entry of its chain: the
                            // list is cleared and, when that entry has no landingUrl, its tracking
                            // and fields are merged into the ad; ads at or before index are left
                            // as they are.
                            Ad anyad = ads.get(ii);
                            Ad single = (Ad) anyad.mediaUrls.get(anyad.mediaUrls.size() - 1);
                            anyad.mediaUrls.clear();
                            if (single != null && single.landingUrl == null) {
    
                                // Merge in any final impressions or errors that weren't processed
                                mergeAd(single, anyad, true);

                                // Copy properties from the final Ad object in the chain
                                copyAdFields(single, anyad);
                            }
                            // Set whether or not the merge ran.
                            anyad.enabled = true;
                        }
    
                        ChainCompletionHandler h = (ChainCompletionHandler) chain;
                        // The first error ends the break, and ads after it are never fetched.
                        h.callback.onFailure(err);
                    }
                }
        );
    }

    public WrapperChain(AdBreak adBreak, PassbackRequester.PassbackCallback callback, EventBus reporter, boolean tolerance) {
        super(reporter, AdErrorEvent.ErrorSource.AD);

        // Set warnings-mode for the wrapper business
        strictParsing = tolerance;

        if (errorReporter == null) {
            errorReporter = new AdErrorReporter();
        }

        // Only ads with playable media enter the chain; the others stay in the break untouched.
        ArrayList<Ad> ads = new ArrayList<Ad>();
        for (Ad ad : (ArrayList<Ad>) (ArrayList) adBreak.getAds()) {
            if (ad.hasPlayableMedia()) {
                ads.add(ad);
            }
        }

        // With nothing to resolve, the callback fires synchronously, before the constructor
        // returns.
        if (ads.size() == 0) {
            callback.onSuccess(adBreak);
            return;
        }

        loadChain(ads, 0, new ChainCompletionHandler(callback, adBreak));
    }

    public WrapperChain(Ad wrapper, PassbackRequester.AdCallback callback, EventBus reporter) {
        super(reporter, AdErrorEvent.ErrorSource.AD);

        // Always set strict-mode for pass-back requests
        strictParsing = true;

        if (errorReporter == null) {
            errorReporter = new AdErrorReporter();
        }

        // A single passback wrapper is resolved with its own duration as the budget, and the
        // result goes straight to callback.
        checkWrapperTimeout(wrapper, wrapper.getDuration(), now(), callback);
    }

    /**
     * Fetches source.landingUrl and follows nested wrappers until an ad without a URL is reached.
     * callback must be a ChainStep.
     */
    public final void loadWrapperChain(final Ad source, final float duration, final long now,
            final StepCallback callback) {
        // An entry with no landingUrl ends the chain. It is removed from the head of current's
        // list and merged into current with mergeTiming on, and then current takes the fields of
        // the first wrapper.
        if (source.landingUrl == null) {
            // Detach the Inline Ad from the wrapper in the array of unprocessed ads
            ChainStep c = (ChainStep) callback;
            c.current.mediaUrls.remove(0);
            mergeAd(source, c.current, true);

            // Copy properties from the first Ad object in the chain
            copyAdFields(c.wrapper, c.current);
            c.current.enabled = true;

            // Remove irrelevant hierarchical wrapper impression
            if (c.current.placement == Ad.AdPlacement.INVENTORY) {
                // An INVENTORY result drops every AD_IMPRESSION URL gathered from the wrappers.
                TrackingEvents evOld = c.current.sharedState;
                evOld.events.remove(new TrackingKey(TrackingEvent.AD_IMPRESSION));
            }

            // Success goes to the step's original callback and bypasses onStep.
            c.callback.onAd(c.current);
            return;
        }

        // trackers lists every URL this instance has fetched, in order, and is attached to each
        // AdErrorEvent dispatched.
        if (this.trackers == null) {
            this.trackers = new ArrayList<>();
        }
        this.trackers.add(source.landingUrl);

        // duration and now are passed down unchanged, so each nested fetch gets what remains of
        // the same budget; a 3 s budget with 1.2 s already spent leaves 1.8 s.
        startRequest(
                source.landingUrl,
                Math.max(0.0F, duration - (now() - now) / 1e9F),
                new UrlFetcher.ResponseListener() {
                    @Override
                    public final void onSuccess(String xml) {
                        Ad parsedAd;
                        try {
                            parsedAd =
                                    VASTParser.parse(xml, WrapperChain.strictParsing);
                        }
                        catch (PulseException e) {
                            reporter.dispatch(
                                    new AdErrorEvent(
                                            AdErrorEvent.ErrorSource.AD,
                                            AdErrorEvent.ErrorCode.INVALID_RESPONSE,
                                            e.error,
                                            trackers
                                    )
                            );

                            // 2 - Format error
                            source.sharedState.replaceErrorCode(2);
                            // Reported against the wrapper whose response failed, then passed to
                            // onStep with errorCode 0, so onStep tracks a further error only if
                            // time has run out or the request was cancelled.
                            errorReporter.trackEvent(VastErrorCode.XML_PARSING_ERROR, source, source.sequence);
                            ((ChainStep) callback).onStep(source, e.error, 0);
                            return;
                        }

                        // An INVENTORY response counts as empty: the wrapper's tracking is copied
                        // onto it, and it is passed to onStep as the failed ad instead of the
                        // wrapper.
                        if (parsedAd.placement == Ad.AdPlacement.INVENTORY) {
                            TrackingEvents targetEvents = parsedAd.sharedState;
                            TrackingEvents sourceEvents = source.sharedState;

                            // Copy wrapper Ad events to new inventory object
                            for (TrackingKey key : sourceEvents.events.keySet()) {
                                TrackingUrls sourceUrls = sourceEvents.events.get(key);
                                if (sourceUrls != null) {
                                    TrackingUrls targetUrls = targetEvents.events.get(key);
                                    if (targetUrls == null) {
                                        targetUrls = new TrackingUrls();
                                        targetEvents.events.put(key, targetUrls);
                                    }
                                    targetUrls.urls.addAll(sourceUrls.urls);
                                    targetUrls.pingUrls.addAll(sourceUrls.pingUrls);
                                }
                            }

                            // Replace 'No Vast Response' Error Code
                            targetEvents.replaceErrorCode(13);
                            errorReporter.trackEvent(VastErrorCode.NO_VAST_RESPONSE_ERROR, source, source.sequence);

                            // Throw Empty VAST error
                            PulseError err = 
                                    new PulseError(
                                            PulseError.ErrorDomain.coreDomain,
                                            PulseError.ErrorCode.noAdsInResponse,
                                            "No ads in VAST response.");
                            reporter.dispatch(
                                        new AdErrorEvent(
                                                AdErrorEvent.ErrorSource.AD,
                                                AdErrorEvent.ErrorCode.NO_AD_RESPONSE,
                                                err,
                                                trackers
                                        )
                                );
                            ((ChainStep) callback).onStep(parsedAd, err, 0);
                            return;
                        }

                        // Otherwise the wrapper's tracking and mediaUrls flow into the parsed ad
                        // without timing fields, and resolution continues one level deeper.
                        mergeAd(source, parsedAd, false);
                        loadWrapperChain(parsedAd, duration, now, callback);
                    }
    
                    @Override
                    public final void onFailure(final PulseError err) {
                        // 26 when this request was cancelled, 11 for the requestOffset timeout
                        // that UrlFetcher reports when reading the body times out, and 10 for
                        // every other failure; the code is written into the wrapper's error
                        // tracking and passed on.
                        int errorCode = cancelled ? 26 :
                            err.getCode() == PulseError.ErrorOffset.requestOffset && err.getDomain().equals(
                                PulseError.ErrorDomain.requestDomain
                        ) ? 11 : 10;
    
                        source.sharedState.replaceErrorCode(errorCode);
    
                        ((ChainStep) callback).onStep(source, err, errorCode);
                    }});
    
    }
}
