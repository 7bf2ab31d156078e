/*
 * Bridges a Media3 player and a Pulse ad session into screen state. Player callbacks (as a
 * Player.Listener) and ad-session callbacks (as a SessionListener) are turned into StateFlows for
 * track and loading state, errors and ad controls. An item is treated as an ad when its media
 * title is "PULSE_ADS", and previousAdsTag carries that fact into onMediaItemTransition, which
 * ends the ad break, restores the bookmark or starts content tracking. Most ad work is passed to
 * use cases from PulseManagerUseCases, which receive and update the shared mutable flows. Before
 * player events arrive, the host must attach its close, re-init, seek and end-credits callbacks
 * and call setupPulseHostAndSession.
 */
package com.seltetor.player.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks

import com.seltetor.player.component.DstvPlaybackComponent
import com.seltetor.player.dto.AdRequestDto
import com.seltetor.player.dto.PlayerVideoMetaData
import com.seltetor.player.licensing.DstvPlayerMediaDrmCallback
import ads.midroll.PulseManagerUseCases
import com.velmenix.pulse.AdEntry
import com.velmenix.pulse.AdRequestSettings
import com.velmenix.pulse.AdUnit
import com.velmenix.pulse.ContentMetadata
import com.velmenix.pulse.PulseContext
import com.velmenix.pulse.PulseError

import kotlin.time.Duration

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ad.tracking.AdPlayer
import ad.tracking.PauseAd
import ad.tracking.SessionListener
import app.playback2.ErrorDetailKey
import app.playback2.PlaybackErrorType
import app.bitrate.BitrateCheckResult
import codec.CodecSource
import calnenor.DrmSessionStore
import logging.TimberLogger
import app.playback.DeviceInfoUseCase
import app.playback.StreamUrlBuilder
import pulse.AdTypeState
import pulse.ContentState
import pulse.PulseAdsAction
import pulse.PulseAdsState
import app.player2.MediaResolver
import app.player2.PlayerConfig
import ui.player.state.AlertState
import ui.player.state.ErrorAction
import ui.player.state.ErrorKind
import ui.player.state.TrackState

/**
 * Holds all playback and ad state for one player screen and receives events from both the player
 * and the ad session. The lateinit callbacks are set through attachOnClose, renInitPlayer,
 * onSeekPositionDiscontinuity and onVideoEndCreditsChanged. If any of them is invoked before it is
 * attached, Kotlin throws UninitializedPropertyAccessException. So all four must be attached
 * before the instance is registered as a listener.
 */
class DstvPlayerListenerViewModel(
    private val application: Application,
    private val playbackRepository: PlayerConfig,
    private val pulseManagerUseCases: PulseManagerUseCases,
    private val customManifestBuilder: StreamUrlBuilder,
    private val dashMediaSourceRepository: MediaResolver,
    private val hdcpUseCase: CodecSource,
    deviceInfoUseCase: DeviceInfoUseCase,
    private val localDataSource: DrmSessionStore,
    private val playbackComponent: DstvPlaybackComponent
) : ViewModel(), Player.Listener, SessionListener {
    /**
     * Starts as Loading. It is overwritten by TrackChanged on every onEvents and onTracksChanged
     * call, and by Loading, Ready or Ended from the state callbacks.
     */
    private val _playbackState: MutableStateFlow<TrackState> = MutableStateFlow(TrackState.Loading)
    public val playbackStateUIState: StateFlow<TrackState> = _playbackState.asStateFlow()

    /**
     * The initial error state has kind WAIT_FOR_SERVICE. Every later error passes through
     * setErrorStateAndUpdateView, which may also report that the message was displayed.
     */
    private val _errorState: MutableStateFlow<ErrorAction> = MutableStateFlow(
        ErrorAction.PlaybackError(
            "",
            "",
            ErrorKind.WAIT_FOR_SERVICE
        )
    )
    public val errorState: StateFlow<ErrorAction> = _errorState.asStateFlow()

    /**
     * Shared ad-break state. The PulseManagerUseCases use cases read and update it, and so do the
     * skip and pause button toggles here.
     */
    private val _pulseAdsState: MutableStateFlow<PulseAdsState> = MutableStateFlow(
        PulseAdsState(isAdBreakStarted = false)
    )
    public val pulseAdsState: StateFlow<PulseAdsState> = _pulseAdsState.asStateFlow()

    /**
     * isStarted, isFinished and isError are set here and by the tracking and ad-break use cases.
     * onVideoContentFinished uses isError to decide whether to finish the ad session and look for
     * a post-roll.
     */
    private val _videoContentState: MutableStateFlow<ContentState> =
        MutableStateFlow(ContentState(isStarted = false))
    /**
     * Records pre-roll, pause-ad and post-roll flags. A set isPostRollTriggered stops onEvents
     * from restarting content tracking and lets content end lead to a post-roll.
     */
    private val _adTypeState: MutableStateFlow<AdTypeState> =
        MutableStateFlow(AdTypeState(isPreRollAd = false))

    // Media item generated from pulse ads structure
    public val pulseAdsMediaItemData: MutableLiveData<MediaItem> = MutableLiveData()

    /**
     * Holds "PULSE_ADS" while an ad item is playing, POST_ROLL_TAG once a post-roll source has
     * been queued, and is empty otherwise. onMediaItemTransition chooses its branch from this
     * value, so every place that sets it affects what happens at the next transition.
     */
    private var previousAdsTag = ""

    private lateinit var reInitialisePlayback: (() -> Unit)
    private lateinit var onSeekPositionChanged: (() -> Unit)
    private lateinit var onVideoEndCreditsChanged: ((Long) -> Unit)
    /**
     * adRequest, contentMetaData and requestSettings are filled by setupPulseHostAndSession. They
     * are passed on to content-progress tracking on each onEvents call.
     */
    private var adRequest: AdRequestDto? = null
    /**
     * Stays null until setupPulseHostAndSession creates a session. It is cleared by
     * onStopPulseSession, and calls through it use ?. so a missing session is skipped.
     */
    private var pulseSession: AdPlayer? = null
    private var contentMetaData: ContentMetadata? = null
    private var requestSettings: AdRequestSettings? = null
    private var isLiveContent: Boolean = false
    /**
     * Last player position in milliseconds, taken in onEvents. startAdBreak passes it as the
     * resume position, and sessionEnded sets it back to 0.
     */
    private var currentContentProgress: Long = 0
    /**
     * Read once at construction. It picks the device container id for the ad host and is passed as
     * the reset and pause flags to the skip and ad-start use cases.
     */
    private val isAndroidTv: Boolean = deviceInfoUseCase.getDeviceInfo().isAndroidTV
    /**
     * Set true only after a post-roll source is handed to the player. It tells the skip use case
     * to keep playing in the player, and sessionEnded clears it.
     */
    private var isPostRollAdPlaying: Boolean = false

    init {
        // Collects bitrate check results for as long as viewModelScope lives. Collection stops
        // when the ViewModel is cleared.
        viewModelScope.launch {
            playbackRepository.playbackStateFlow.collect(BandwidthStateCollector())
        }
    }

    // Generic error shown when no more specific message applies
    private val genericMessageState: ErrorAction.PlaybackError
        get() = ErrorAction.PlaybackError(
            playbackRepository.flaggerErrorMessages.genericMessageMessage,
            playbackRepository.flaggerErrorMessages.genericMessageTitle,
            ErrorKind.CLOSE
        )


    /**
     * Runs when the ad-event handler reports a skip. The skip use case gets the shared ad state,
     * the player and the close callback, so closePlayerActivity must already be attached.
     */
    private fun onAdSkipped() {
        pulseManagerUseCases.getSkippAdUseCase().skip(
            pulseAdsState = _pulseAdsState,
            player = playbackComponent.player,
            playInPlayer = isPostRollAdPlaying,
            resetAdState = this.isAndroidTv,
            onResetPulseAdState = this::onResetPulseAdState,
            closePlayerActivity = closePlayerActivity
        )
    }

    /**
     * Hands sessionEnded to the finish use case, so finishing an ad break can also clear the
     * session flags and the stored content progress.
     */
    private fun onFinishPulseAd() {
        pulseManagerUseCases.getFinishPulseAdUseCase().execute(
            pulseAdsState = _pulseAdsState,
            sessionEnded = { sessionEnded() },
            onResetPulseAdState = this::onResetPulseAdState
        )
    }

    /**
     * Always sends the error code and the codec info list, then adds each of the four optional
     * values only when its getter returns non-null. Only the decoding-failed and
     * format-exceeds-capabilities branches use this richer report.
     */
    private fun onFormatSegmentErrorReportWithDrmInfo(errorCode: PlaybackErrorType) {
        val params: MutableMap<String, Any> = mutableMapOf(
            ErrorDetailKey.ERROR_CODE.key to errorCode.key,
            ErrorDetailKey.MEDIA_CODEC_INFO.key to hdcpUseCase.getCodecInfos()
        )
        hdcpUseCase.getCodecName()?.let {
            params[ErrorDetailKey.MEDIA_DRM_TYPE.key] = it
        }
        hdcpUseCase.getMimeType()?.let {
            params[ErrorDetailKey.MEDIA_SECURITY_LEVEL.key] = it
        }
        hdcpUseCase.getProfile()?.let {
            params[ErrorDetailKey.MEDIA_CONNECTED_HCDP_LEVEL.key] = it
        }
        hdcpUseCase.getVendor()?.let {
            params[ErrorDetailKey.MEDIA_MAX_HCDP_LEVEL.key] = it
        }

        playbackRepository.trackVideoEvent(
            playbackComponent.selectedItem,
            params,
        )
    }

    /**
     * Only used for non-live content. The use case builds the mid-roll source from the ad media
     * item, and the component is updated only when the result is non-null.
     */
    private fun onPreparingMidRollAd() {
        if (!isLiveContent) {
            viewModelScope.launch {
                pulseManagerUseCases.getPreparingMidRollAds().execute(
                    mediaItem = pulseAdsMediaItemData,
                    mediaResolver = dashMediaSourceRepository,
                    adType = _adTypeState
                )?.also {
                    playbackComponent.setMidRollAdState(it)
                }
            }
        }
    }

    /**
     * Called from onEvents, so it runs on every event batch while an ad item is current, not only
     * once per ad.
     */
    private fun onPulseAdStarted() {
        pulseManagerUseCases.getOnPulseAdStartedUseCase().execute(
            pulseAdsState = _pulseAdsState,
            isPlaybackPaused = isAndroidTv,
            player = playbackComponent.player,
            onResumeAd = { onResumeAd() },
            trackAdSkipTimer = pulseManagerUseCases.getTrackAdSkipTimer(),
            trackAdPlaybackProgress = pulseManagerUseCases.getTrackAdPlaybackProgress(),
        )
    }

    /**
     * Sends the error code and a message to analytics for the selected item. The message stays
     * empty unless the caller passes one, as the license-failure branch does.
     */
    private fun onSegmentErrorReport(
        errorCode: PlaybackErrorType,
        errorMessage: String = ""
    ) {
        playbackRepository.trackVideoEvent(
            playbackComponent.selectedItem,
            mapOf(
                ErrorDetailKey.ERROR_CODE.key to errorCode.key,
                ErrorDetailKey.ERROR_MESSAGE.key to errorMessage
            ),
        )
    }

    /**
     * Called when the player reaches STATE_ENDED. isError is set true by startContentPlayback, so
     * once content was started through the ad flow the ad session is told content finished and the
     * state is reset. After that, a triggered post-roll is queued or the player closes. If content
     * was never started that way, the player closes at once.
     */
    private fun onVideoContentFinished() {
        when (_videoContentState.value.isError) {
            true -> {
                pulseSession?.contentFinished()
                onResetVideoContentState()

                // Play the post-roll ad if one was triggered, otherwise close the player
                if (_adTypeState.value.isPostRollTriggered) {
                    // The queuing runs in a coroutine because resolveMedia is called here. If
                    // there is no ad media item, or resolution gives null, nothing is queued and
                    // the player stays open.
                    viewModelScope.launch {
                        this@DstvPlayerListenerViewModel.pulseAdsMediaItemData.value
                            ?.let { dashMediaSourceRepository.resolveMedia(it) }
                            ?.let { mediaSource ->
                                playbackComponent.setPostRollAdState(mediaSource)
                                // Marks the transition into the post-roll, so
                                // onMediaItemTransition takes its last branch instead of the
                                // ad-finish or auto-play checks.
                                previousAdsTag = POST_ROLL_TAG
                                isPostRollAdPlaying = true
                            }
                    }
                } else
                    closePlayerActivity.invoke()
            }

            else -> {
                closePlayerActivity.invoke()
            }
        }
    }

    private fun onVideoContentStarted() {
        pulseManagerUseCases.getTrackContentPlaybackProgress().trackContentPlayback(
            pulsePlayer = playbackComponent.player,
            videoContentState = _videoContentState,
            pulseAdsState = _pulseAdsState,
            adPlayer = pulseSession,
            adRequestDto = adRequest,
            videoContent = contentMetaData,
            adsRequest = requestSettings,
        )
    }

    /**
     * Seeks only for a strictly positive resume position, for example 90 seconds seeks to 90000
     * ms. A zero position leaves the player where it is.
     */
    private fun resumePlaybackFromBookmark() {
        val position = playbackComponent.watchResumePosition

        val shouldSeek = position > Duration.ZERO

        when (shouldSeek) {
            true -> playbackComponent.player.seekTo(position.inWholeMilliseconds)
            false -> Unit
        }
    }

    /**
     * Invoked when content ends with no post-roll, when auto-play is off at an automatic
     * transition, and by the skip use case.
     */
    private lateinit var closePlayerActivity: (() -> Unit)

    public fun attachOnClose(closePlayerActivity: () -> Unit) {
        this.closePlayerActivity = closePlayerActivity
    }

    private var startContent: (() -> Unit)? = null

    /** The host starts its content here when the ad session lets the content start. */
    public fun attachOnStartContent(startContent: () -> Unit) {
        // Kept nullable, so startContentPlayback does nothing for the host if this was never
        // attached.
        this.startContent = startContent
    }

    /**
     * A null error is ignored. Otherwise the ad session is stopped and dropped before content is
     * started, so no more ad callbacks arrive from it.
     */
    override fun illegalOperationOccurred(error: PulseError?) {
        error?.let {
            TimberLogger.info("%s %s", TAG, it.message)

            // Stop the ad session, resume playback
            onStopPulseSession()
            startContentPlayback()
        }
    }

    /**
     * Routes UI ad actions to the event handler. Only skip and visit-site reach back into this
     * ViewModel.
     */
    fun onEvent(event: PulseAdsAction) {
        pulseManagerUseCases.getManagePulseAdsEvent().handleEvent(
            event = event,
            onAdSkipped = { onAdSkipped() },
            onVisitSiteUrl = { onVisitSiteUrl() }
        )
    }

    /**
     * Runs on every player event batch. It republishes the current tracks, samples the position
     * and chooses between ad handling and content tracking. A null media item gives the title
     * string "null", so it is treated as content.
     */
    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
        _playbackState.value = TrackState.TrackChanged(player.currentTracks)
        currentContentProgress = player.currentPosition

        // Only positive positions are stored, so a reset or just-started player does not overwrite
        // the saved value with 0.
        if (currentContentProgress > 0) {
            localDataSource.setLongPref(
                key = "min_playback_session",
                value = currentContentProgress
            )
        }

        // Setting Ready after TrackChanged means collectors end up seeing Ready while playback is
        // running.
        if (player.isPlaying) handleUIState(TrackState.Ready)
        val mediaItem = player.currentMediaItem

        when {
            mediaItem?.mediaMetadata?.title.toString() == "PULSE_ADS" -> {
                previousAdsTag = "PULSE_ADS"
                onPulseAdStarted()
            }

            // While a post-roll is triggered, content tracking is skipped so progress is not
            // reported for the post-roll item.
            _adTypeState.value.isPostRollTriggered ->
                Unit

            else -> onVideoContentStarted()
        }
    }

    /**
     * Turns off both the skip and pause buttons together. onShowSkipAdButton turns both back on.
     */
    public fun onHideSkipAdButton() {
        _pulseAdsState.update {
            it.copy(
                isEnabledSkipButton = false,
                isEnabledPauseAdButton = false
            )
        }
    }

    /**
     * The update goes through viewModelScope, so it is dropped once the ViewModel has been
     * cleared.
     */
    private fun handleUIState(state: TrackState) {
        viewModelScope.launch {
            _playbackState.value = state
        }
    }

    /**
     * Decides what the move to a new item means, based on previousAdsTag. After an ad it closes
     * the break, seeks to the bookmark and resumes mid-roll VOD if needed. With no tag it either
     * starts content or closes. After a post-roll it starts content tracking.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        when {
            // The tag is cleared first, so a second transition is not treated as the end of an ad
            // again.
            previousAdsTag == "PULSE_ADS" -> {
                previousAdsTag = ""
                onFinishPulseAd()

                // Resume playback from where playback previously stopped
                resumePlaybackFromBookmark()

                if (playbackComponent.midRoll)
                    playbackComponent.onResumeVodFromMidRoll()
            }

            // An empty tag means no ad preceded this transition. With auto-play off, an automatic
            // transition to the next item closes the player instead of starting content.
            previousAdsTag.isEmpty() -> {
                if (!playbackRepository.playbackConfig.isAutoPlayAllowed &&
                    reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO
                ) {
                    closePlayerActivity.invoke()
                } else {
                    onVideoContentStarted()
                }
            }

            else -> onVideoContentStarted()
        }
    }

    /**
     * Only metadata that has extras triggers the callback. Bundle.getLong returns 0 when
     * "video_end_credits" is absent, so the callback can receive 0.
     */
    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        super.onMediaMetadataChanged(mediaMetadata)
        mediaMetadata.extras?.let {
            val creditsStartPosition = it.getLong("video_end_credits")
            onVideoEndCreditsChanged.invoke(creditsStartPosition)
        }
    }

    /**
     * Ended is published only when both checks hold: the player is no longer playing and
     * play-when-ready changed because the media item reached its end. A user pause does not count
     * as an end.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
        val hasPlayerFinished = !playbackComponent.player.isPlaying
        val hasReceivedEndSignal = reason == Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM

        when {
            hasPlayerFinished && hasReceivedEndSignal -> handleUIState(TrackState.Ended)
        }
    }

    /**
     * Idle and buffering both show Loading. Ended goes to onVideoContentFinished instead of
     * publishing a state directly.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> handleUIState(TrackState.Loading)
            Player.STATE_BUFFERING -> handleUIState(TrackState.Loading)
            Player.STATE_READY -> handleUIState(TrackState.Ready)
            Player.STATE_ENDED -> onVideoContentFinished()
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // Once the ad state has marked an error, later player errors are not reported again for
        // the ad.
        val hasPulseError = _pulseAdsState.value.isErrorOccurrence

        // This only reacts when the ad state has not yet marked an error and the current item is
        // an ad. Content errors are handled in onPlayerErrorChanged.
        if (!hasPulseError) {
            val isPulseAd = playbackComponent.player.currentMediaItem
                ?.mediaMetadata?.title.toString() == "PULSE_ADS"

            when {
                isPulseAd -> pulseManagerUseCases.getReportPulseAdsError().execute(
                    pulseAdsState = _pulseAdsState,
                    e = error,
                    onResetPulseAdState = this::onResetPulseAdState
                )
            }
        }
    }

    /**
     * Media3 also calls this with null when the error clears. The review-count reset runs for
     * every call, while a null error or an unlisted code matches no branch.
     */
    override fun onPlayerErrorChanged(error: PlaybackException?) {
        super.onPlayerErrorChanged(error)
        onResetInAppReviewCount()

        when (error?.errorCode) {
            // A failed connection closes the screen. The timeout and bad-status cases below use
            // the same messages but the NETWORK kind.
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED: %s",
                    "Network timeout, meaning the server is taking too long to fulfill a request or no internet connection"
                )

                setErrorStateAndUpdateView(
                    ErrorAction.PlaybackError(
                        playbackRepository.flaggerErrorMessages.noInternetMessage,
                        playbackRepository.flaggerErrorMessages.noInternetTitle,
                        ErrorKind.CLOSE
                    )
                )

                onSegmentErrorReport(PlaybackErrorType.NETWORK_CONNECTION_FAILED)
            }

            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT: %s",
                    "Caused by a network timeout, meaning the server is taking too long to fulfill a request"
                )


                setErrorStateAndUpdateView(
                    ErrorAction.PlaybackError(
                        playbackRepository.flaggerErrorMessages.noInternetMessage,
                        playbackRepository.flaggerErrorMessages.noInternetTitle,
                        ErrorKind.NETWORK
                    )
                )
                onSegmentErrorReport(PlaybackErrorType.NETWORK_CONNECTION_TIMEOUT)
            }

            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS: %s",
                    "HTTP server returning an unexpected HTTP response status code."
                )

                setErrorStateAndUpdateView(
                    ErrorAction.PlaybackError(
                        playbackRepository.flaggerErrorMessages.noInternetMessage,
                        playbackRepository.flaggerErrorMessages.noInternetTitle,
                        ErrorKind.NETWORK
                    )
                )

                onSegmentErrorReport(PlaybackErrorType.IO_BAD_HTTP_STATUS)
            }

            PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_IO_NO_PERMISSION %s",
                    "Lack of permission to perform an IO operation. Lack of permission to access internet or external storage.."
                )

                setErrorStateAndUpdateView(genericMessageState)
                onSegmentErrorReport(PlaybackErrorType.IO_NO_PERMISSION)
            }

            PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE: %s",
                    "Reading data out of the data bound"
                )

                setErrorStateAndUpdateView(genericMessageState)
                onSegmentErrorReport(PlaybackErrorType.IO_READ_POSITION_OUT_OF_RANGE)
            }

            PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED: %s",
                    "Attempting to extract a file with an unsupported media container format, or an unsupported media container feature"
                )

                setErrorStateAndUpdateView(genericMessageState)
                onSegmentErrorReport(PlaybackErrorType.PARSING_CONTAINER_UNSUPPORTED)
            }

            PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED: %s",
                    "Unsupported feature in a media manifest. " +
                            "Examples of a media manifest are a DASH ora SmoothStreaming manifest, " +
                            "or an HLS playlist"
                )

                setErrorStateAndUpdateView(genericMessageState)
                onSegmentErrorReport(PlaybackErrorType.PARSING_MANIFEST_UNSUPPORTED)
            }

            PlaybackException.ERROR_CODE_DECODING_FAILED -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_DECODING_FAILED: %s",
                    "Caused by a failure while trying to decode media samples."
                )

                setErrorStateAndUpdateView(genericMessageState)

                onFormatSegmentErrorReportWithDrmInfo(PlaybackErrorType.ERROR_CODE_DECODING_FAILED)
            }

            PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES: %s",
                    "Trying to decode content whose format exceeds the capabilities of the device"
                )

                setErrorStateAndUpdateView(genericMessageState)
                onFormatSegmentErrorReportWithDrmInfo(PlaybackErrorType.DECODING_FORMAT_EXCEEDS_CAPABILITIES)
            }

            PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> {
                TimberLogger.error(
                    " PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED: %s",
                    "Trying to decode content whose format is not supported"
                )

                setErrorStateAndUpdateView(genericMessageState)
                onSegmentErrorReport(PlaybackErrorType.DECODING_FORMAT_UNSUPPORTED)
            }

            PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> {
                TimberLogger.error(
                    " PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED: %s",
                    "AudioTrack write operation failure."
                )

                setErrorStateAndUpdateView(genericMessageState)
                onSegmentErrorReport(PlaybackErrorType.AUDIO_TRACK_WRITE_FAILED)
            }

            PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED: %s",
                    "DRM protection scheme not being supported by the device"
                )

                // Retry playback once before showing the error
                if (!localDataSource.isFallbackEnabled()) {
                    localDataSource.enableSoftFallback()
                    reInitialisePlayback.invoke()
                } else {
                    setErrorStateAndUpdateView(genericMessageState)
                    onSegmentErrorReport(PlaybackErrorType.DRM_SCHEME_UNSUPPORTED)
                }
            }

            PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR: %s",
                    "Attempting to play a DRM protected stream using a scheme (like Widevine) for which there " +
                            "is no corresponding license acquisition data (like a pssh box)"
                )

                if (!localDataSource.isFallbackEnabled()) {
                    localDataSource.enableSoftFallback()
                    reInitialisePlayback.invoke()
                } else {
                    setErrorStateAndUpdateView(genericMessageState)
                    onSegmentErrorReport(PlaybackErrorType.DRM_CONTENT_ERROR)
                }
            }

            PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> {
                // The error details come from the state held by the DRM callback. If that state is
                // not AlertState.Error, this code does nothing: nothing is logged, shown or
                // reported.
                when (val errorState = DstvPlayerMediaDrmCallback.alertState.value) {
                    is AlertState.Error -> {
                        when {
                            // Codes 130401 and 130402 skip the fallback retry, so they go straight
                            // to the error screen even when the fallback has not been used yet.
                            !localDataSource.isFallbackEnabled() && errorState.code != 130401 && errorState.code != 130402 -> {
                                localDataSource.enableSoftFallback()
                                reInitialisePlayback.invoke()
                            }

                            else -> {
                                TimberLogger.error(
                                    "PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILEd : %s",
                                    "Caused by a failure while trying to obtain a license.."
                                )
                                // Shows the title, message and action taken from the DRM callback
                                // state instead of the generic message.
                                setErrorStateAndUpdateView(
                                    ErrorAction.PlaybackError(
                                        errorState.errorMessage,
                                        errorState.title,
                                        errorState.action
                                    )
                                )

                                onSegmentErrorReport(
                                    PlaybackErrorType.DRM_LICENSE_ACQUISITION_FAILED,
                                    errorState.errorMessage.toString()
                                )
                            }
                        }
                    }

                    else -> Unit
                }

            }

            PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION: %s",
                    "Caused by an operation being disallowed by a license policy."
                )

                if (!localDataSource.isFallbackEnabled()) {
                    localDataSource.enableSoftFallback()
                    reInitialisePlayback.invoke()
                } else {
                    setErrorStateAndUpdateView(genericMessageState)
                    onSegmentErrorReport(PlaybackErrorType.DRM_DISALLOWED_OPERATION)
                }
            }

            PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR: %s ",
                    "Caused by an error in the DRM system."
                )

                setErrorStateAndUpdateView(genericMessageState)
                onSegmentErrorReport(PlaybackErrorType.DRM_SYSTEM_ERROR)
            }

            PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED: %s",
                    "Device having revoked DRM privileges"
                )

                if (!localDataSource.isFallbackEnabled()) {
                    localDataSource.enableSoftFallback()
                    reInitialisePlayback.invoke()
                } else {
                    setErrorStateAndUpdateView(genericMessageState)
                    onSegmentErrorReport(PlaybackErrorType.DRM_DEVICE_REVOKE)
                }
            }

            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                TimberLogger.error(
                    " PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW: %s",
                    " Loading position falling behind the sliding " +
                            "window of available live content."
                )
                // Rebuilds playback with no error screen and always reports it, so each fall
                // behind the live window causes one re-init.
                reInitialisePlayback.invoke()
                onSegmentErrorReport(PlaybackErrorType.BEHIND_LIVE_WINDOW)
            }

            PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED: %s",
                    "DRM license being loaded into an open DRM session."
                )

                setErrorStateAndUpdateView(genericMessageState)
                onSegmentErrorReport(PlaybackErrorType.DRM_LICENSE_EXPIRED)
            }

            PlaybackException.ERROR_CODE_TIMEOUT -> {
                TimberLogger.error(" PlaybackException.ERROR_CODE_TIMEOUT: %s", "Generic timeout.")
                setErrorStateAndUpdateView(genericMessageState)

                onSegmentErrorReport(PlaybackErrorType.TIMEOUT)
            }

            PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK -> {
                TimberLogger.error(
                    " PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK: %s",
                    "Application fails to comply with the player's API requirements " +
                            "(for example, by passing invalid arguments), or when the player " +
                            "reaches an invalid state",
                    error
                )
                setErrorStateAndUpdateView(genericMessageState)
                onSegmentErrorReport(PlaybackErrorType.RUNTIME_CHECK)
            }

            PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED",
                    "Failure when initializing a Video Frame Processor."
                )
                setErrorStateAndUpdateView(genericMessageState)
                onSegmentErrorReport(PlaybackErrorType.VIDEO_FRAME_PROCESSOR_INIT_FAILED)
            }

            PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED: %s",
                    "Failure when processing a video frame"
                )
                setErrorStateAndUpdateView(genericMessageState)
                onSegmentErrorReport(PlaybackErrorType.VIDEO_FRAME_PROCESSING_FAILED)
            }

            PlaybackException.ERROR_CODE_REMOTE_ERROR -> {
                TimberLogger.error(
                    "PlaybackException.ERROR_CODE_REMOTE_ERROR : %s",
                    "Unidentified error in a remote Player, which is a Player that runs on a different host or process."
                )
                setErrorStateAndUpdateView(genericMessageState)
                onSegmentErrorReport(PlaybackErrorType.REMOTE_ERROR)
            }
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        onSeekPositionChanged.invoke()
    }

    public fun onSeekPositionDiscontinuity(onSeekPositionChanged: () -> Unit) {
        this.onSeekPositionChanged = onSeekPositionChanged
    }

    public fun onShowSkipAdButton() {
        _pulseAdsState.update {
            it.copy(
                isEnabledSkipButton = true,
                isEnabledPauseAdButton = true
            )
        }
    }

    public fun onStopPulseSession() {
        pulseSession?.let {
            it.stop()
            pulseSession = null
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
        _playbackState.value = TrackState.TrackChanged(tracks)
    }

    public fun onVideoEndCreditsChanged(onVideoEndCreditsChanged: (Long) -> Unit) {
        this.onVideoEndCreditsChanged = onVideoEndCreditsChanged
    }

    override fun preloadNextAd(ad: AdUnit?) {
        super.preloadNextAd(ad)
        pulseManagerUseCases.getPreloadNextAd().execute(ad, _pulseAdsState)
    }

    public fun renInitPlayer(reInitialisePLayer: () -> Unit) {
        reInitialisePlayback = reInitialisePLayer
    }

    override fun sessionEnded() {
        TimberLogger.info("%s Session ended", TAG)

        // Restoring the state of PulseAd session
        _pulseAdsState.update { it.copy(isAdSessionActive = false) }

        // Restoring the state of VideoContent
        _videoContentState.update { it.copy(isStarted = false) }
        currentContentProgress = 0
        isPostRollAdPlaying = false
    }

    public fun setErrorStateAndUpdateView(errorState: ErrorAction) {
        // Only PlaybackError values are checked for the displayed-message report, and CONTINUE
        // errors are left out of it. The state flow is updated for every value.
        val errorAction = errorState as? ErrorAction.PlaybackError
        if (errorAction != null) {
            if (errorAction.action != ErrorKind.CONTINUE)
                playbackRepository.trackErrorMessageDisplayed("", errorAction.errorMessage)
        }
        _errorState.value = errorState
    }

    public fun setupPulseHostAndSession(data: PlayerVideoMetaData?) {
        // Live content needs isPreLinearEnabled. When it is off, the method returns before any ad
        // setup, so no session is made and startContent is not called from here.
        val isCaaS = data?.isLive == true

        if (isCaaS) {
            if (!playbackRepository.playbackConfig.isPreLinearEnabled) {
                return
            }
        }

        PulseContext.setEnabled(true)
        PulseContext.setErrorListener { logItem -> TimberLogger.info("PulseManager %s", logItem.toString()) }
        val environmentDomain = playbackRepository.playbackConfig.base36Id.orEmpty()
        // adRequest and isLiveContent are set before the try, so they keep their values even if
        // host or session setup throws.
        adRequest = data?.adRequest
        isLiveContent = data?.isLive == true
        val deviceContainerId = when (isAndroidTv) {
            true -> DEVICE_CONTAINER_ID_LEANBACK
            else -> DEVICE_CONTAINER_ID_ANDROID
        }

        // An exception from setting the host, building metadata or settings, or creating the
        // session starts content without ads. When adRequest is null, metadata and settings stay
        // null and createSession is still called with them.
        try {
            PulseContext.setHost(
                data?.adRequest?.pulseHost,
                deviceContainerId,
                environmentDomain
            )
            contentMetaData =
                adRequest?.let { customManifestBuilder.toAdRequest(it) }
            requestSettings =
                adRequest?.let { customManifestBuilder.buildAdSettings(it, application) }
            // The listener is registered only on a non-null session, so a null result means no ad
            // callbacks and pulseSession stays null.
            pulseSession = PulseContext.createSession(
                contentMetaData,
                requestSettings
            )?.also { session -> session.setListener(this@DstvPlayerListenerViewModel) }
        } catch (e: Exception) {
            TimberLogger.error("There is something wrong with AdRequest. Please check your AdRequest response")
            startContentPlayback()
        }
    }

    override fun showPauseAd(pauseAd: PauseAd?) {
        // Marks the pause ad in shared state before showing it, so UI collecting the ad type sees
        // the flag first.
        _adTypeState.update { it.copy(isPauseAd = true) }
        pulseManagerUseCases.getShowPulsePauseAd().showPauseAd(pauseAd = pauseAd)
    }

    /**
     * isResume is true for any positive bookmark. resumePosition is the last position seen by
     * onEvents, which sessionEnded resets to 0.
     */
    override fun startAdBreak(adEntry: AdEntry?) {
        pulseManagerUseCases.getStartAdBreakUseCase().startAdBreak(
            adEntry = adEntry,
            isResume = playbackComponent.watchResumePosition > Duration.ZERO,
            pulseAdsState = _pulseAdsState,
            adTypeState = _adTypeState,
            resumePosition = currentContentProgress,
            videoContentState = _videoContentState,
            startContentPlayback = this::startContentPlayback
        )
    }

    /**
     * After ad playback starts, a mid-roll source is prepared from the same ad media item. That
     * step is skipped for live content.
     */
    override fun startAdPlayback(pulseVideoAd: AdUnit?, volume: Float) {
        pulseManagerUseCases.getStartPulseAdPlayback().startPlayback(
            adUnit = pulseVideoAd,
            pulseAdsState = _pulseAdsState,
            pulseAdsMediaItemData = pulseAdsMediaItemData,
            startVolume = volume
        )
        onPreparingMidRollAd()
    }

    /**
     * Called by the ad session, by the ad-break use case and on setup failures. isFinished is set
     * only when no ad is playing, while isError is always set. The ad state is then reset and the
     * host's start callback runs, if one is attached.
     */
    override fun startContentPlayback() {
        TimberLogger.info("%s startContentPlayback", TAG)
        if (!_pulseAdsState.value.isAdPlaying) {
            _videoContentState.update {
                it.copy(isFinished = true)
            }
        }

        _videoContentState.update { it.copy(isError = true) }
        onResetPulseAdState()
        startContent?.invoke()
    }

    /**
     * Runs on every error-change callback, so any player error resets the stored count to 0.
     */
    private fun onResetInAppReviewCount() {
        localDataSource.setIntPref("rate_session_count", 0)
    }

    private fun onResetPulseAdState() {
        pulseManagerUseCases.getResetPulseAdState().reset(_pulseAdsState)
    }

    private fun onResetVideoContentState() {
        pulseManagerUseCases.getResetVideoContentState().reset(_videoContentState)
    }

    private fun onResumeAd() {
        pulseManagerUseCases.getResumeAdPlayback().dismiss(_pulseAdsState)
    }

    private fun onVisitSiteUrl() {
        pulseManagerUseCases.getVisitAdsSiteUrlUseCase().reportClickThrough(_pulseAdsState)
    }

    /**
     * Resumes after the user returns from an ad click-through, passing onResumeAd so the resume
     * use case can dismiss the paused ad state.
     */
    public fun returnFromClickThrough() {
        pulseManagerUseCases.getReturnFromAdsClickThrough().resume(
            pulseAdsState = _pulseAdsState,
            onResumeAd = this::onResumeAd
        )
    }

    /**
     * Only Insufficient results matter: they show a CLOSE error with the result's heading and
     * message and report low bandwidth. Every other result is ignored.
     */
    private inner class BandwidthStateCollector : FlowCollector<BitrateCheckResult> {

        override suspend fun emit(value: BitrateCheckResult) {
            if (value is BitrateCheckResult.Insufficient) {
                setErrorStateAndUpdateView(
                    errorState = ErrorAction.PlaybackError(
                        errorMessage = value.message,
                        title = value.heading,
                        action = ErrorKind.CLOSE
                    )
                )

                onSegmentErrorReport(
                    PlaybackErrorType.BANDWIDTH_INSUFFICIENT
                )
            }
        }
    }

    companion object {
        /**
         * The leanback id is used when the device reported itself as Android TV at construction,
         * and the plain id otherwise.
         */
        private const val DEVICE_CONTAINER_ID_LEANBACK = "leanback_android"
        private const val DEVICE_CONTAINER_ID_ANDROID = "android"
        private const val POST_ROLL_TAG = "POST_ROLL_TAG"
        private const val TAG = "DstvPlayerListenerViewModel"
    }
}
