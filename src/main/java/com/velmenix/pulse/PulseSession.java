/*
 * Runs one ad-supported content playback session. It asks the server for an ad session, then walks
 * a numbered state machine as the player starts, advances, pauses, resumes and finishes content.
 * At each of these points it asks the AdSessionManager held in sessionFactory for a pre-, mid- or
 * post-roll break or a pause ad. Requests from load() and pause-ad refills are queued in
 * pendingActions, and sendNextRequest sends them one at a time: as a new session request while no
 * session response exists, or as an extra request against activeSession. Calls made in the wrong
 * state are reported to the listener rather than thrown, and stop() tears down the break, the
 * pause ad and the in-flight request.
 */
package com.velmenix.pulse;

import android.text.TextUtils;

import ad.tracking.AdBreak;
import ad.tracking.AdPlayer;
import ad.tracking.AdPod;
import ad.tracking.BaseAd;
import ad.tracking.CompletionCallback;
import ad.tracking.PauseAd;
import ad.tracking.PlayerUtils;
import ad.tracking.SessionListener;
import ad.tracking.SessionStateNames;
import ad.tracking.TimingWindow;
import ad.tracking.TrackingEvent;
import util.Ordinals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PulseSession implements AdPlayer
{
    /**
     * Source of the requester, the event dispatcher and the epochMillis value copied into
     * playbackState before each ad selection.
     */
    public PulseContext config;
    /**
     * Supplies host, app name, API key and dispatcher to every DistributorSession this class
     * starts.
     */
    public PassbackRequester requester;
    /**
     * Receives SESSION_CONTENT_START, tracked at most once per session from release().
     */
    public AdErrorReporter adTracker;
    /**
     * A single object reused for every ad selection; positions and timestamp are overwritten in
     * place before each selectAds call.
     */
    public PlaybackState playbackState;
    public SessionListener listener;
    /**
     * Cast to AdSessionManager at every use, so any other Marker fails with ClassCastException at
     * the first call that selects ads, registers ads or looks up the pause ad.
     */
    public Marker sessionFactory;
    /**
     * Compared by identity in requestSession's onFailure, so only this exact instance, passed to
     * cancel() by stop(), is treated as a cancellation.
     */
    public PulseError cancelledError;
    // 1 idle, 2 awaiting session response, 3 awaiting content start, 4 content playing, 5 content paused,
    // 6 inside an ad break, 7 session ended
    public int state = 1;
    // 1 content not started, 2 content started, 3 content finished
    public int contentStatus = 1;
    /**
     * Metadata and settings of the most recent new-session request, stored with priority 1; load()
     * merges from it and pause-ad requests are built from it.
     */
    public AdRequestConfig initialAction;
    /**
     * The latest load() request, replaced by the merged request when a merge happens.
     */
    public AdRequestConfig currentAction;
    /**
     * Queue of requests waiting to be sent. The head is removed when it is sent, either against an
     * existing session or as a new session request.
     */
    public ArrayList<AdRequestConfig> pendingActions;
    /**
     * The in-flight server request, or a placeholder when nothing could be sent; stop() cancels it
     * and setListener() waits for content while it is non-null.
     */
    public PulseRequest pendingRequest;
    /**
     * Null until a session request succeeds and reset to null by every requestSession call; while
     * null, queued actions go out as new session requests.
     */
    public AdBreak activeSession;
    /**
     * Set by startAdBreak and cleared by stop(); startAdBreak checks it after the listener call
     * because stop() may clear it meanwhile.
     */
    public AdBreakController adBreak;
    /**
     * The pause-ad controller shown during a pause; finishAdDisplay closes its ad and clears it.
     */
    public SessionController currentAdSlot;
    /**
     * Set by start() when a pause ad exists and not cleared in this class; while set, each
     * finishAdDisplay with a slot and each slotless resume queues a new ON_PAUSE request.
     */
    public boolean pauseAdPending = false;
    /**
     * Set after a non-cancellation session failure; from then on every request assignment is
     * nulled at once, so setListener no longer waits and stop() has nothing to cancel.
     */
    public boolean discardPending = false;
    /**
     * Callback from the latest load() call, kept alongside currentAction.
     */
    public CompletionCallback requestContext;

    /**
     * The order is required: initSession creates the requester link and pendingActions that
     * requestSession reads. The session request is already out before any listener exists, and
     * setListener later decides from pendingRequest whether content must wait for it.
     */
    public PulseSession(final PulseContext config, final ContentMetadata metadata, final AdRequestSettings settings, final Marker marker)
    {
        this.initSession(config, marker);
        this.requestSession(metadata, settings);
    }

    /**
     * The only legal entry from state 1. If the session request is still pending, the state
     * becomes 2 and the callback starts content when the response or failure arrives; otherwise
     * content starts now. The listener is stored even when the call is illegal, so it replaces the
     * earlier one.
     */
    @Override
    public void setListener(final SessionListener listener)
    {
        this.listener = listener;
        if (this.state != 1)
        {
            this.reportIllegalOperation("Did not expect to session start after session has already started.");
        }
        else
        {
            PlayerUtils.reportToPulse("Pulse session started.");
            if (this.pendingRequest != null)
            {
                this.state = 2;
            }
            else
            {
                this.startContent();
            }
        }
    }

    /**
     * Ends the session from any state. An open break is closed first, and the listener is told
     * either that content may play or that the session ended; then the pause ad is finished and
     * the request cancelled. The final state is 7 in every case.
     */
    @Override
    public void stop()
    {
        // Clean up and be done.
        PlayerUtils.reportToPulse("Pulse session stopped.");
        if (this.adBreak != null)
        {
            // Cuts the back-link set by startAdBreak before the current ad is closed.
            this.adBreak.session = null;
            final ViewCallbacks currentAd = this.adBreak.currentAd;
            if (currentAd != null)
            {
                currentAd.controller = null;
                if (currentAd.ad != null)
                {
                    // CREATIVE_CLOSE is tracked only for an ad in state 2 or 3, but any loaded ad
                    // is moved to state 4.
                    if (currentAd.state == 2 || currentAd.state == 3)
                    {
                        currentAd.tracker.trackAdEvent(TrackingEvent.CREATIVE_CLOSE, currentAd.getTrackingData());
                    }
                    currentAd.state = 4;
                }
            }
            this.adBreak = null;
            // contentStatus 3 means contentFinished already ran, so there is no content left to
            // return to and the session is reported as ended instead.
            if (this.contentStatus != 3)
            {
                PlayerUtils.reportToPulse("Pulse session signaled content start.");
                this.state = 3;
                if (this.listener != null)
                {
                    this.listener.startContentPlayback();
                }
            }
            else
            {
                this.state = 7;
                PlayerUtils.reportToPulse("Pulse session signaled session ended.");
                if (this.listener != null)
                {
                    this.listener.sessionEnded();
                }
            }
        }
        // This runs before the cancel below. If finishAdDisplay sends a pause-ad request, that
        // request becomes pendingRequest and is cancelled just after, unless discardPending has
        // already nulled it.
        this.finishAdDisplay();
        if (this.pendingRequest != null)
        {
            // Passing cancelledError lets requestSession's onFailure skip setting discardPending
            // and starting content for this cancellation.
            this.pendingRequest.cancel(this.cancelledError);
        }
        // The listener is cleared only after the notifications above, so those still reach it.
        this.listener = null;
        this.state = 7;
    }

    /**
     * Starts content from state 3 or resumes it from state 5 (paused). Both paths move to state 4;
     * any other state is reported as an illegal operation.
     */
    @Override
    public void release()
    {
        if (this.state != 3 && this.state != 5)
        {
            this.reportIllegalOperation("Did not expect content to start playing ");
        }
        else
        {
            if (this.state == 3)
            {
                this.state = 4;
                // Only the first start tracks SESSION_CONTENT_START. After contentStatus becomes
                // 2, later returns to state 3 skip the event.
                if (this.contentStatus == 1)
                {
                    if (this.activeSession != null)
                    {
                        this.adTracker.trackAdEvent(TrackingEvent.SESSION_CONTENT_START, this.activeSession);
                    }
                    this.contentStatus = 2;
                }
            }
            else if (this.state == 5)
            {
                this.state = 4;
                // A pause-ad slot that has already ended is closed on resume. One still running is
                // left alone, and no new request is queued here in that case.
                if (this.currentAdSlot != null)
                {
                    if (this.currentAdSlot.ended)
                    {
                        this.finishAdDisplay();
                    }
                }
                else if (this.pauseAdPending && this.pauseAdPending)
                {
                    // When the initial request has settings, a copy of that object gets empty
                    // position lists and an ON_PAUSE-only trigger list. Later load merges read
                    // the original object, so they keep the original positions and triggers.
                    AdRequestSettings ownSettings = new AdRequestSettings();
                    AdRequestSettings pauseSettings = this.initialAction.requestSettings != null ? this.initialAction.requestSettings.copy() : ownSettings;
                    pauseSettings.setLinearPositions(new ArrayList<Float>());
                    pauseSettings.setNonLinearPositions(new ArrayList<Float>());
                    pauseSettings.setTriggers(new ArrayList<>(Collections.singletonList(AdRequestSettings.TriggerEvent.ON_PAUSE)));
                    final AdRequestConfig request = new AdRequestConfig();
                    request.copyFrom(new AdRequestConfig(this.initialAction.adSettings, pauseSettings, 1, null));
                    // Queued and sent at once. With an active session that has no request in
                    // progress, it goes out as an extra request limited to ON_PAUSE.
                    this.pendingActions.add(request);
                    this.sendNextRequest();
                }
            }
        }
    }

    /**
     * Queues an extra ad request for new content or settings. The request is sent at once if
     * possible, or waits in pendingActions behind an in-progress request. The given metadata and
     * settings objects are modified in place by the merge below.
     */
    @Override
    public void load(final ContentMetadata metadata, final AdRequestSettings settings, final CompletionCallback callback)
    {
        this.requestContext = callback;
        // Priority 2 marks load() requests; the initial and pause-ad requests use 1.
        this.currentAction = new AdRequestConfig(metadata, settings, 2, callback);
        final AdRequestConfig initialAction = this.initialAction;
        // A merge happens only when the initial request had both metadata and settings; otherwise
        // the new values are sent exactly as given.
        if (initialAction.adSettings != null && initialAction.requestSettings != null)
        {
            // Values missing from the new request are taken from the initial request.
            final AdRequestConfig merged = new AdRequestConfig();
            merged.callback = this.currentAction.callback;
            merged.priority = this.currentAction.priority;
            final AdRequestSettings initialSettings = initialAction.requestSettings;
            if (initialSettings != null)
            {
                // Zero or null means "not given". For example, an initial width of 640 with a new
                // width of 0 sends 640, while a new width of 320 is kept.
                if (initialSettings.getHeight() != 0 && settings.getHeight() == 0)
                {
                    settings.setHeight(initialSettings.getHeight());
                }
                if (initialSettings.getWidth() != 0 && settings.getWidth() == 0)
                {
                    settings.setWidth(initialSettings.getWidth());
                }
                if (initialSettings.getBitrate() != 0 && settings.getBitrate() == 0)
                {
                    settings.setBitrate(initialSettings.getBitrate());
                }
                if (initialSettings.getContentUrl() != null && settings.getContentUrl() == null)
                {
                    settings.setContentUrl(initialSettings.getContentUrl());
                }
                if (initialSettings.getConsentString() != null && settings.getConsentString() == null)
                {
                    settings.setConsentString(initialSettings.getConsentString());
                }
                if (initialSettings.getAppName() != null && settings.getAppName() == null)
                {
                    settings.setAppName(initialSettings.getAppName());
                }
                if (initialSettings.getAppVersion() != null && settings.getAppVersion() == null)
                {
                    settings.setAppVersion(initialSettings.getAppVersion());
                }
                if (initialSettings.getDeviceId() != null && settings.getDeviceId() == null)
                {
                    settings.setDeviceId(initialSettings.getDeviceId());
                }
                if (initialSettings.getAppId() != null && settings.getAppId() == null)
                {
                    settings.setAppId(initialSettings.getAppId());
                }
                // Boolean flags are merged through isSettingSet because false is a valid explicit
                // value and cannot mark a missing one.
                if (initialSettings.isSettingSet("enableGdpr") && !settings.isSettingSet("enableGdpr"))
                {
                    settings.setGdprEnabled(initialSettings.isGdprEnabled());
                }
                if (initialSettings.isSettingSet("gdprPersonaDataIncluded") && !settings.isSettingSet("gdprPersonaDataIncluded"))
                {
                    settings.setGdprPersonaState(initialSettings.getGdprPersonaState());
                }
                if (initialSettings.getStartAdTimeout() != 0.0 && settings.getStartAdTimeout() == 0.0)
                {
                    settings.setStartAdTimeout(initialSettings.getStartAdTimeout());
                }
                if (initialSettings.getThirdPartyTimeout() != 0.0 && settings.getThirdPartyTimeout() == 0.0)
                {
                    settings.setThirdPartyTimeout(initialSettings.getThirdPartyTimeout());
                }
                if (initialSettings.getTotalPassbackTimeout() != 0.0 && settings.getTotalPassbackTimeout() == 0.0)
                {
                    settings.setTotalPassbackTimeout(initialSettings.getTotalPassbackTimeout());
                }
                if (initialSettings.getLinearSlotSize() != 0 && settings.getLinearSlotSize() == 0)
                {
                    settings.setLinearSlotSize(initialSettings.getLinearSlotSize());
                }
                if (initialSettings.getMaxLinearBreakDuration() != 0 && settings.getMaxLinearBreakDuration() == 0)
                {
                    settings.setMaxLinearBreakDuration(initialSettings.getMaxLinearBreakDuration());
                }
                if (initialSettings.getBreakNumber() != 0 && settings.getBreakNumber() == 0)
                {
                    settings.setBreakNumber(initialSettings.getBreakNumber());
                }
                if (initialSettings.getTagString() != null && settings.getTagString() == null)
                {
                    settings.setTagString(initialSettings.getTagString());
                }
                if (initialSettings.getLinearPositions() != null && settings.getLinearPositions() == null)
                {
                    settings.setLinearPositions(initialSettings.getLinearPositions());
                }
                if (initialSettings.getNonLinearPositions() != null && settings.getNonLinearPositions() == null)
                {
                    settings.setNonLinearPositions(initialSettings.getNonLinearPositions());
                }
                if (initialSettings.getTriggers() != null && settings.getTriggers() == null)
                {
                    settings.setTriggers(initialSettings.getTriggers());
                }
                if (initialSettings.getStoreUrl() != null && settings.getStoreUrl() == null)
                {
                    settings.setStoreUrl(initialSettings.getStoreUrl());
                }
                if (initialSettings.getAppBundle() != null && settings.getAppBundle() == null)
                {
                    settings.setAppBundle(initialSettings.getAppBundle());
                }
                if (initialSettings.getMinLinearBreakDuration() != 0 && settings.getMinLinearBreakDuration() == 0)
                {
                    settings.setMinLinearBreakDuration(initialSettings.getMinLinearBreakDuration());
                }
                if (initialSettings.getMidrollBreakNumber() != 0 && settings.getMidrollBreakNumber() == 0)
                {
                    settings.setMidrollBreakNumber(initialSettings.getMidrollBreakNumber());
                }
                if (initialSettings.isSettingSet("assetFilteringDisabled") && !settings.isSettingSet("assetFilteringDisabled"))
                {
                    settings.setAssetFilteringEnabled(initialSettings.isAssetFilteringEnabled());
                }
                if (initialSettings.isSettingSet("cacheBustingEnforced") && !settings.isSettingSet("cacheBustingEnforced"))
                {
                    settings.setCacheBustingEnforced(initialSettings.isCacheBustingEnforced());
                }
            }
            // The merged request carries the caller's objects, now filled in, plus the callback
            // and priority 2 taken from currentAction.
            merged.requestSettings = settings;
            final ContentMetadata initialMetadata = initialAction.adSettings;
            if (initialMetadata != null)
            {
                if (initialMetadata.getContentId() != null && metadata.getContentId() == null)
                {
                    metadata.setContentId(initialMetadata.getContentId());
                }
                if (initialMetadata.getLength() != null && metadata.getLength() == null)
                {
                    metadata.setLength(initialMetadata.getLength());
                }
                if (initialMetadata.getGenres() != null && metadata.getGenres() == null)
                {
                    metadata.setGenres(initialMetadata.getGenres());
                }
                if (initialMetadata.getUrl() != null && metadata.getUrl() == null)
                {
                    metadata.setUrl(initialMetadata.getUrl());
                }
                if (initialMetadata.getDuration() != 0.0F && metadata.getDuration() == 0.0F)
                {
                    metadata.setDuration(initialMetadata.getDuration());
                }
                if (initialMetadata.getTitle() != null && metadata.getTitle() == null)
                {
                    metadata.setTitle(initialMetadata.getTitle());
                }
                if (initialMetadata.getParameters() != null && metadata.getParameters() == null)
                {
                    metadata.setParameters(initialMetadata.getParameters());
                }
                if (initialMetadata.getKeywords() != null && metadata.getKeywords() == null)
                {
                    metadata.setKeywords(initialMetadata.getKeywords());
                }
                if (initialMetadata.getProperties() != null && metadata.getProperties() == null)
                {
                    metadata.setProperties(initialMetadata.getProperties());
                }
            }
            merged.adSettings = metadata;
            this.currentAction = merged;
        }
        final AdRequestConfig _currentAction = this.currentAction;
        final AdRequestConfig request = new AdRequestConfig();
        // A fresh copy is queued, so later changes to currentAction do not alter the queued
        // action.
        request.copyFrom(new AdRequestConfig(_currentAction.adSettings, _currentAction.requestSettings, 2, _currentAction.callback));
        this.pendingActions.add(request);
        this.sendNextRequest();
    }

    @Override
    public void setVolume(final float volume)
    {
        // Progress is accepted only while content plays. The previous position is kept in
        // previousPosition and the new one in playbackPosition, and both reach selectAds through
        // playbackState.
        if (this.state != 4)
        {
            this.reportIllegalOperation("Did not expect content to progress ");
        }
        else
        {
            this.playbackState.previousPosition = this.playbackState.playbackPosition;
            this.playbackState.playbackPosition = volume;
            this.playbackState.timestampMillis = this.config.epochMillis;
            final AdSessionManager manager = (AdSessionManager) this.sessionFactory;
            // A non-null controller means a mid-roll is due at this position; startAdBreak moves
            // the state to 6.
            final AdBreakController adBreak = manager.createSession(manager.selectAds(SessionEventBase.EventType.PLAYBACK_POSITION, this.playbackState), AdRequestSettings.BreakType.MIDROLL);
            if (adBreak != null)
            {
                this.startAdBreak(adBreak);
            }
        }
    }

    /**
     * Valid only while content plays. It marks content as finished and either opens a post-roll
     * break or ends the session at once.
     */
    @Override
    public void contentFinished()
    {
        if (this.state != 4)
        {
            this.reportIllegalOperation("Did not expect content to finish playing ");
        }
        else
        {
            // Set before the post-roll starts, so a stop() during that break ends the session
            // instead of restarting content.
            this.contentStatus = 3;
            this.playbackState.timestampMillis = this.config.epochMillis;
            final AdSessionManager manager = (AdSessionManager) this.sessionFactory;
            final AdBreakController adBreak = manager.createSession(manager.selectAds(SessionEventBase.EventType.ON_CONTENT_END, this.playbackState), AdRequestSettings.BreakType.POSTROLL);
            if (adBreak != null)
            {
                this.startAdBreak(adBreak);
            }
            else
            {
                // With no post-roll the session ends directly; no further player call is legal
                // after this.
                this.state = 7;
                PlayerUtils.reportToPulse("Pulse session signaled session ended.");
                if (this.listener != null)
                {
                    this.listener.sessionEnded();
                }
            }
        }
    }

    /**
     * Sends at most one queued action per call; each response or failure calls back in to move the
     * queue on. An action sent against activeSession keeps only the trigger types and positions
     * the session does not already have.
     */
    public void sendNextRequest()
    {
        if (this.pendingActions.isEmpty())
        {
            // done
            return;
        }

        final AdRequestConfig action = this.pendingActions.get(0);
        // Without a session response the head action is removed and sent as a new session
        // request, unless one is already out or the session has ended. The session callbacks
        // call back into this method when a result arrives.
        if (this.activeSession != null)
        {
            // While the session has a request in progress, the head action stays queued for a
            // later call.
            if (!this.activeSession.requestInProgress)
            {
                this.pendingActions.remove(0);
                final PassbackRequester requester = this.requester;
                final AdBreak session = this.activeSession;
                final ContentMetadata metadata = action.adSettings;
                final AdRequestSettings settings = action.requestSettings;
                final PassbackRequestCallback callback = new PassbackRequestCallback(this, action);
                if (session.requestInProgress)
                {
                    throw new IllegalStateException("The supplied session is already part of an ongoing request.");
                }
                PulseRequest request;
                buildRequest:
                {
                    if (settings != null)
                    {
                        try
                        {
                            // An invalid settings object fails this action only. The error is
                            // dispatched, the callback fails, and a placeholder request becomes
                            // pendingRequest.
                            settings.validate();
                        }
                        catch (final PulseException exception)
                        {
                            requester.dispatcher.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.SESSION, AdErrorEvent.ErrorCode.INVALID_ARGUMENT, exception.error));
                            callback.onFailure(exception.error);
                            request = new PulseRequest(requester.dispatcher, AdErrorEvent.ErrorSource.SESSION);
                            break buildRequest;
                        }
                    }
                    List<AdRequestSettings.TriggerEvent> allowedTriggers;
                    if (settings != null)
                    {
                        allowedTriggers = settings.getTriggers();
                    }
                    else
                    {
                        allowedTriggers = null;
                    }
                    // No triggers, or an empty list, means all five trigger types are allowed.
                    if (allowedTriggers == null || allowedTriggers.size() == 0)
                    {
                        allowedTriggers = Arrays.asList(new AdRequestSettings.TriggerEvent[]{AdRequestSettings.TriggerEvent.ON_BEFORE_CONTENT,
                                AdRequestSettings.TriggerEvent.ON_CONTENT_END, AdRequestSettings.TriggerEvent.ON_PAUSE,
                                AdRequestSettings.TriggerEvent.PLAYBACK_TIME, AdRequestSettings.TriggerEvent.PLAYBACK_POSITION});
                    }
                    final ArrayList<AdRequestSettings.TriggerEvent> requestedTriggers = new ArrayList<>();
                    final AdRequestSettings requestSettings = settings != null ? settings.copy() : new AdRequestSettings();

                    // Playback positions the session already has are dropped from the request.
                    final ArrayList<Float> excludedPositions = new ArrayList<>();
                    // Each pod is identified by the first of its pending ads. A position is
                    // dropped only on exact float equality: an existing 30.0 point removes 30.0
                    // from [30.0, 60.0] and leaves [60.0], while 30.01 would stay.
                    final Iterator pointIterator = session.pods.iterator();
                    while (pointIterator.hasNext())
                    {
                        final SessionEventBase event = (SessionEventBase) ((AdPod) pointIterator.next()).pendingAds.get(0);
                        if (event.type == SessionEventBase.EventType.PLAYBACK_POSITION)
                        {
                            final float position = ((ComparisonRule) event).threshold;
                            if (requestSettings.getLinearPositions() != null)
                            {
                                final Iterator<Float> positionIterator = requestSettings.getLinearPositions().iterator();
                                while (positionIterator.hasNext())
                                {
                                    final float value = positionIterator.next().floatValue();
                                    if (value == position)
                                    {
                                        positionIterator.remove();
                                        excludedPositions.add(Float.valueOf(value));
                                    }
                                }
                            }
                            if (requestSettings.getNonLinearPositions() != null)
                            {
                                final Iterator<Float> positionIterator = requestSettings.getNonLinearPositions().iterator();
                                while (positionIterator.hasNext())
                                {
                                    final float value = positionIterator.next().floatValue();
                                    if (value == position)
                                    {
                                        positionIterator.remove();
                                        excludedPositions.add(Float.valueOf(value));
                                    }
                                }
                            }
                        }
                    }
                    if (excludedPositions.size() > 0)
                    {
                        final PulseError warning = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.duplicatePlaybackPosition,
                                "Some playback positions were excluded from the request as they already exist: "
                                        + TextUtils.join(", ", excludedPositions));
                        requester.dispatcher.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.SESSION, AdErrorEvent.ErrorCode.WARNING, warning));
                    }
                    final boolean hasLinearPositions = requestSettings.getLinearPositions() != null && requestSettings.getLinearPositions().size() > 0;
                    final boolean hasNonLinearPositions = requestSettings.getNonLinearPositions() != null && requestSettings.getNonLinearPositions().size() > 0;
                    final AdRequestSettings.TriggerEvent playbackPosition = AdRequestSettings.TriggerEvent.PLAYBACK_POSITION;
                    // PLAYBACK_POSITION is asked for only if some position is still left after the
                    // exclusion above.
                    if (allowedTriggers.contains(playbackPosition) && (hasLinearPositions || hasNonLinearPositions))
                    {
                        requestedTriggers.add(playbackPosition);
                    }
                    final AdRequestSettings.TriggerEvent onPause = AdRequestSettings.TriggerEvent.ON_PAUSE;
                    // ON_PAUSE is never treated as already present, so it is asked for whenever
                    // allowed.
                    if (allowedTriggers.contains(onPause))
                    {
                        requestedTriggers.add(onPause);
                    }

                    // Insertion point types the session already has are dropped from the request.
                    final ArrayList<AdRequestSettings.TriggerEvent> existingTriggers = new ArrayList<>();
                    // Only ON_BEFORE_CONTENT, ON_CONTENT_END and PLAYBACK_TIME pods count as
                    // existing; position pods were handled above. Each type is recorded once.
                    final Iterator existingIterator = session.pods.iterator();
                    while (existingIterator.hasNext())
                    {
                        final SessionEventBase event = (SessionEventBase) Collections.unmodifiableList(((AdPod) existingIterator.next()).pendingAds).get(0);
                        switch (event.type)
                        {
                            case ON_BEFORE_CONTENT:
                            {
                                final AdRequestSettings.TriggerEvent trigger = AdRequestSettings.TriggerEvent.ON_BEFORE_CONTENT;
                                if (allowedTriggers.contains(trigger) && !existingTriggers.contains(trigger))
                                {
                                    existingTriggers.add(trigger);
                                }
                                continue;
                            }
                            case ON_CONTENT_END:
                            {
                                final AdRequestSettings.TriggerEvent trigger = AdRequestSettings.TriggerEvent.ON_CONTENT_END;
                                if (allowedTriggers.contains(trigger) && !existingTriggers.contains(trigger))
                                {
                                    existingTriggers.add(trigger);
                                }
                                continue;
                            }
                            case PLAYBACK_TIME:
                            {
                                final AdRequestSettings.TriggerEvent trigger = AdRequestSettings.TriggerEvent.PLAYBACK_TIME;
                                if (allowedTriggers.contains(trigger) && !existingTriggers.contains(trigger))
                                {
                                    existingTriggers.add(trigger);
                                }
                                continue;
                            }
                            default:
                                continue;
                        }
                    }
                    // Example: with an existing preroll pod and default triggers, the request gets
                    // PLAYBACK_POSITION (if positions remain), ON_PAUSE, ON_CONTENT_END and
                    // PLAYBACK_TIME, and the warning names ON_BEFORE_CONTENT.
                    final AdRequestSettings.TriggerEvent beforeContent = AdRequestSettings.TriggerEvent.ON_BEFORE_CONTENT;
                    if (allowedTriggers.contains(beforeContent) && !existingTriggers.contains(beforeContent))
                    {
                        requestedTriggers.add(beforeContent);
                    }
                    final AdRequestSettings.TriggerEvent contentEnd = AdRequestSettings.TriggerEvent.ON_CONTENT_END;
                    if (allowedTriggers.contains(contentEnd) && !existingTriggers.contains(contentEnd))
                    {
                        requestedTriggers.add(contentEnd);
                    }
                    final AdRequestSettings.TriggerEvent playbackTime = AdRequestSettings.TriggerEvent.PLAYBACK_TIME;
                    if (allowedTriggers.contains(playbackTime) && !existingTriggers.contains(playbackTime))
                    {
                        requestedTriggers.add(playbackTime);
                    }
                    // The warning names the existing types and is raised only when something is
                    // still requested; if nothing is, the error below reports the exclusion
                    // instead.
                    if (existingTriggers.size() > 0 && requestedTriggers.size() > 0)
                    {
                        final List<AdRequestSettings.TriggerEvent> excludedTriggers = existingTriggers.size() == 0
                                ? Arrays.asList(new AdRequestSettings.TriggerEvent[]{beforeContent, AdRequestSettings.TriggerEvent.ON_PAUSE, contentEnd,
                                AdRequestSettings.TriggerEvent.PLAYBACK_POSITION, playbackTime}) : existingTriggers;
                        final ArrayList<String> excludedNames = new ArrayList<>();
                        for (final AdRequestSettings.TriggerEvent trigger : excludedTriggers)
                        {
                            excludedNames.add(trigger.name());
                        }
                        final PulseError warning = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.duplicateInsertionPoint,
                                "Some insertion point types were excluded from the request as they already exist: "
                                        + TextUtils.join(", ", excludedNames));
                        requester.dispatcher.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.SESSION, AdErrorEvent.ErrorCode.WARNING, warning));
                    }
                    if (requestedTriggers.size() > 0)
                    {
                        // Marking the session busy here holds later queued actions until this
                        // request completes.
                        session.requestInProgress = true;
                        requestSettings.setTriggers(requestedTriggers);
                        final DistributorSession serverRequest = new DistributorSession(requester.dispatcher);
                        request = serverRequest;
                        // The request carries the existing session, so the server adds to it; the
                        // listener receives both the session and the per-action callback.
                        serverRequest.startSession(requester.host, requester.appName, requester.apiKey, session, metadata, requestSettings,
                                session.title, new SessionCompletionListener(session, callback));
                    }
                    else
                    {
                        // Nothing new can be asked for. The callback fails, and a
                        // PulseRequest placeholder becomes the pending request so that
                        // pause() still has something to cancel.
                        final PulseError error = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.duplicateInsertionPoint,
                                "None of the provided insertion point types and/or playback positions can be requested again.");
                        requester.dispatcher.dispatch(new AdErrorEvent(AdErrorEvent.ErrorSource.SESSION, AdErrorEvent.ErrorCode.ILLEGAL_OPERATION, error));
                        callback.onFailure(error);
                        request = new PulseRequest(requester.dispatcher, AdErrorEvent.ErrorSource.SESSION);
                    }
                }
                this.pendingRequest = request;

                // Once a session failure has set discardPending, the request object is not kept.
                if (this.discardPending)
                {
                    this.pendingRequest = null;
                }
            }
        }
        else if (this.pendingRequest == null && this.state != 7)
        {
            // The action is removed only when it is actually sent, so it stays queued while a
            // session request is outstanding or after the session ended.
            this.pendingActions.remove(0);
            this.requestSession(action.adSettings, action.requestSettings);
        }
    }

    /**
     * Starts a new session request and makes it the base for later merges. Each call replaces
     * initialAction, so a queued pause-ad action sent this way becomes the new base. Both callback
     * paths end in sendNextRequest so the queue keeps moving.
     */
    public void requestSession(final ContentMetadata metadata, final AdRequestSettings settings)
    {
        // Clearing the old session sends later queued actions down the new-session path until this
        // response arrives.
        this.activeSession = null;
        this.initialAction = new AdRequestConfig();
        this.initialAction.copyFrom(new AdRequestConfig(metadata, settings, 1, null));
        final PassbackRequester requester = this.requester;
        final PassbackRequester.PassbackCallback callback = new PassbackRequester.PassbackCallback()
        {
            @Override
            public void onSuccess(final AdBreak response)
            {
                // pendingRequest is cleared before sendNextRequest, which would otherwise see a
                // request in flight.
                PulseSession.this.pendingRequest = null;
                PulseSession.this.activeSession = response;

                ((AdSessionManager) PulseSession.this.sessionFactory).registerAds(response);

                // Content can start.
                if (PulseSession.this.state == 2)
                {
                    // State 2 means setListener is waiting for this response before content
                    // starts.
                    PulseSession.this.startContent();
                }
                PulseSession.this.sendNextRequest();
            }

            @Override
            public void onFailure(final PulseError error)
            {
                // On a real failure, content starts without ads if setListener is waiting. A
                // cancellation from stop() only advances the queue.
                if (error != PulseSession.this.cancelledError)
                {
                    PulseSession.this.discardPending = true;
                    PulseSession.this.pendingRequest = null;
                    if (PulseSession.this.state == 2)
                    {
                        PulseSession.this.startContent();
                    }
                }
                PulseSession.this.sendNextRequest();
            }
        };
        final DistributorSession request = new DistributorSession(requester.dispatcher);
        request.startSession(requester.host, requester.appName, requester.apiKey, null, metadata, settings, null, callback);
        // Set after startSession returns; stop() cancels through this field.
        this.pendingRequest = request;

        if (this.discardPending)
        {
            this.pendingRequest = null;
        }
    }

    /**
     * Must run before any request is made. It wires the collaborators out of config, resets the
     * state to 1 and creates an empty queue.
     */
    public void initSession(final PulseContext config, final Marker sessionFactory)
    {
        this.config = config;
        this.requester = config.config;
        this.adTracker = config.dispatcher;
        this.playbackState = new PlaybackState();
        this.sessionFactory = sessionFactory;
        // A fresh instance per session, so the identity check in onFailure matches only this
        // session's cancellation.
        this.cancelledError = new PulseError("SessionCancelled");
        this.state = 1;
        this.pendingActions = new ArrayList<>();
    }

    /**
     * Opens a preroll break if the session response offers one; otherwise it moves to state 3 and
     * tells the listener content may start. Without a session response, content starts with no
     * preroll.
     */
    public void startContent()
    {
        if (this.activeSession != null)
        {
            this.playbackState.timestampMillis = this.config.epochMillis;
            final AdSessionManager manager = (AdSessionManager) this.sessionFactory;
            // Ad selection runs against the shared playbackState with a fresh timestamp.
            final AdBreakController adBreak = manager.createSession(manager.selectAds(SessionEventBase.EventType.ON_BEFORE_CONTENT, this.playbackState), AdRequestSettings.BreakType.PREROLL);
            if (adBreak != null)
            {
                this.startAdBreak(adBreak);
            }
            else
            {
                // Content can start
                PlayerUtils.reportToPulse("Pulse session signaled content start.");
                this.state = 3;
                if (this.listener != null)
                {
                    this.listener.startContentPlayback();
                }
            }
        }
        else
        {
            PlayerUtils.reportToPulse("Pulse session signaled content start.");
            this.state = 3;
            if (this.listener != null)
            {
                this.listener.startContentPlayback();
            }
        }
    }

    /**
     * Makes the given break current, links it back to this session, starts its third-party loads,
     * tells the listener, and then asks the break for its first ad.
     */
    public void startAdBreak(final AdBreakController adBreak)
    {
        this.state = 6;
        this.adBreak = adBreak;
        adBreak.session = this;
        for (final ThirdPartyAdLoader loader : adBreak.thirdPartyLoaders)
        {
            loader.requestThirdParty();
        }

        PlayerUtils.reportToPulse("Pulse session signaled ad break start.");
        if (this.listener != null)
        {
            this.listener.startAdBreak(adBreak);
        }
        // The listener may call stop() during startAdBreak, which clears adBreak; the first ad is
        // requested only if the break is still open.
        if (this.adBreak != null)
        {
            this.adBreak.requestNextAd();
        }
    }

    /**
     * Builds a message from the caller's text plus a phrase for the current state and passes it to
     * the listener, without throwing. Callers end their text with a space so the two parts read as
     * one sentence.
     */
    public void reportIllegalOperation(final String sourceDescription)
    {
        final String sessionDescription;
        // Cases 0 through 6 carry the phrases for idle through ended, in that order; any other
        // result falls back to SessionStateNames.
        switch (Ordinals.ordinal(this.state))
        {
            case 0:
            {
                sessionDescription = "before starting a content session.";
                break;
            }
            case 1:
            {
                sessionDescription = "while waiting for the session response from the server.";
                break;
            }
            case 2:
            {
                sessionDescription = "while waiting for content to start.";
                break;
            }
            case 3:
            {
                sessionDescription = "while content is playing.";
                break;
            }
            case 4:
            {
                sessionDescription = "While content is paused.";
                break;
            }
            case 5:
            {
                sessionDescription = "while inside an ad break";
                break;
            }
            case 6:
            {
                sessionDescription = "after session completed.";
                break;
            }
            default:
            {
                sessionDescription = SessionStateNames.stateName(this.state);
            }
        }
        final String error = sourceDescription + sessionDescription;
        final PulseError pulseError = new PulseError(PulseError.ErrorDomain.coreDomain, PulseError.ErrorCode.illegalOperation, error);
        PlayerUtils.reportToPulse("Illegal operation occurred: " + error);
        if (this.listener != null)
        {
            this.listener.illegalOperationOccurred(pulseError);
        }
    }

    /**
     * Forwards an error from elsewhere to the listener's illegal-operation callback; it does
     * nothing without a listener.
     */
    public void reportError(final PulseError error)
    {
        if (this.listener != null)
        {
            this.listener.illegalOperationOccurred(error);
        }
    }

    /**
     * Closes the current pause-ad slot. It tracks the display time of its ad when the ad session
     * is in state 2, clears the slot, and queues a new ON_PAUSE request if a pause ad had been
     * pending.
     */
    public void finishAdDisplay()
    {
        if (this.currentAdSlot != null)
        {
            final AdSession session = this.currentAdSlot.session;
            if (session != null && session.ad != null)
            {
                // Display is tracked only when the ad session is in state 2; otherwise an illegal
                // operation is reported and session.ad is left as it is.
                if (session.phase != 2)
                {
                    session.reportError("Did not expect ad to finish displaying ");
                }
                else
                {
                    PlayerUtils.reportToPulse("Ad finished displaying.");
                    final TimingWindow timer = session.tracking;
                    final long elapsedMillis;
                    if (timer.running)
                    {
                        // A running timer adds the current run to the time already stored. For
                        // example, a start at 10000 ms, now 13500 ms and 2000 ms stored gives 5500
                        // ms, tracked as 5.5 seconds.
                        elapsedMillis = Calendar.getInstance().getTimeInMillis() - timer.startMillis + timer.elapsedMillis;
                    }
                    else
                    {
                        elapsedMillis = timer.elapsedMillis;
                    }
                    session.config.trackProgress(elapsedMillis / 1000.0F, session.getPrimaryAd());
                    // The state is moved to 3 before onRelease runs, so a listener that calls
                    // back sees the ad as finished.
                    session.phase = 3;
                    if (session.listener != null)
                    {
                        session.listener.onRelease();
                    }
                    session.ad = null;
                }
            }
            // The slot is cleared even when the ad could not be finished, so a later resume takes
            // the no-slot branch in release().
            this.currentAdSlot = null;

            // Queue a request for a new pause ad.
            if (this.pauseAdPending)
            {
                final AdRequestSettings ownSettings = new AdRequestSettings();
                // A copy of initialAction.requestSettings is modified here, so later load merges
                // still read the original positions and triggers.
                final AdRequestSettings pauseSettings = this.initialAction.requestSettings != null ? this.initialAction.requestSettings.copy() : ownSettings;
                pauseSettings.setLinearPositions(new ArrayList<>());
                pauseSettings.setNonLinearPositions(new ArrayList<>());
                pauseSettings.setTriggers(new ArrayList<>(Collections.singletonList(AdRequestSettings.TriggerEvent.ON_PAUSE)));
                final AdRequestConfig request = new AdRequestConfig();
                request.copyFrom(new AdRequestConfig(this.initialAction.adSettings, pauseSettings, 1, null));
                // Sent at once when possible, so a new pause ad can be ready for the next pause.
                this.pendingActions.add(request);
                this.sendNextRequest();
            }
        }
    }

    /**
     * Has no effect without a listener, and then nothing is logged either.
     */
    public void showPauseAd(final PauseAd pauseAd)
    {
        if (this.listener != null)
        {
            PlayerUtils.reportToPulse("Pulse session signaled start pause ad display.");
            this.listener.showPauseAd(pauseAd);
        }
    }

    /**
     * Pauses content. It is ignored inside an ad break and reported as illegal outside state 4.
     * Without a prepared pause ad the state stays 4, so a following release() is reported as
     * illegal.
     */
    @Override
    public void start()
    {
        // Pause content to begin a pause ad if applicable.
        if (this.state == 6)
        {
            // Ignored inside an ad break.
        }
        else if (this.state != 4)
        {
            this.reportIllegalOperation("Did not expect content to pause ");
        }
        else
        {
            final SessionController pauseAd = ((AdSessionManager) this.sessionFactory).pauseAd;
            if (pauseAd != null)
            {
                // State 5 and pauseAdPending are set before the ad type is checked, so even a
                // rejected or missing ad leaves the session paused and a refill request due on
                // resume.
                this.state = 5;
                this.currentAdSlot = pauseAd;
                // Gives the slot a link back to this session as its player.
                pauseAd.player = this;
                this.pauseAdPending = true;

                final Ad adObject = pauseAd.ad;
                // Without an ad object the slot is dropped while the state stays 5, so release()
                // later finds no slot and queues a pause-ad request directly.
                if (adObject != null)
                {
                    // Only splash ads are shown, and only when they have a linear ad; otherwise
                    // error 6 is tracked against the first companion.
                    if (adObject.placement.equals(Ad.AdPlacement.STANDARD_SPLASH))
                    {
                        pauseAd.session = new AdSession(pauseAd.pulse, pauseAd, adObject);
                        if (pauseAd.session.getLinearAd() != null)
                        {
                            final AdSession session = pauseAd.session;
                            session.listener = pauseAd;
                            pauseAd.dispatchAd(session);
                        }
                        else
                        {
                            pauseAd.errorReporter.trackError(6, (BaseAd) Collections.unmodifiableList(adObject.companions).get(0));
                        }
                    }
                    else if (adObject.placement.equals(Ad.AdPlacement.INVENTORY))
                    {
                        final String debug = "Inventory ad found.";
                        PlayerUtils.reportToPulse(debug);
                        // Inventory ads are tracked with error 2 and dropped. Marking the slot
                        // ended makes release() close it through finishAdDisplay.
                        pauseAd.errorReporter.trackError(2, adObject);
                        pauseAd.ad = null;
                        pauseAd.ended = true;
                    }
                    else
                    {
                        final String debug = "Unsupported ad type found.";
                        PlayerUtils.reportToPulse(debug);
                        // Other placements are tracked with error 1 and marked ended, but the ad
                        // object is kept on the slot.
                        pauseAd.errorReporter.trackError(1, adObject);
                        pauseAd.ended = true;
                    }
                }
                else
                {
                    // Get rid of the pause ad.
                    this.currentAdSlot = null;
                }
            }
        }
    }
}
