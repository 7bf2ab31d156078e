/*
 * Connects a screen's player controls to a media3 MediaController and keeps the UI state that
 * those controls read. initPlayerController obtains the controller asynchronously, then starts a
 * loop that polls it every 500 ms for position, duration, playing and live state, and for the
 * autoplay countdown. Bitrate results from the PlayerConfig flow are folded into the controller
 * state flow, and an insufficient result pauses playback. Bookmarks for non-live items are saved
 * through a unique WorkManager job. release tears down analytics, the controller, its future and
 * PlaybackService, and must follow initPlayerController for the controller to exist.
 */
package com.seltetor.player.viewmodel

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Timeline
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.seltetor.player.component.DstvPlaybackComponent
import com.seltetor.player.component.PlaybackService
import com.seltetor.player.component.SaveBookmarkWorker
import com.seltetor.player.dto.PlayerVideoMetaData
import app.bitrate.BitrateCheckResult
import app.playback.BitmovinAnalytics
import app.player2.PlayerConfig
import calnenor.DrmSessionStore
import logging.TimberLogger
import ui.player.state.ErrorKind
import state.FullscreenMode
import ui.player.state.MediaControllerUIState
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds

/**
 * Holds Compose state for values polled from the controller, plus StateFlows and a LiveData for
 * state that is observed elsewhere.
 */
class ControllerViewViewModel(
    private val playbackRepository: PlayerConfig,
    private val bitmovinAnalyticsManager: BitmovinAnalytics,
    private val application: Application,
    private val workManager: WorkManager,
    private val playbackComponent: DstvPlaybackComponent,
    private val localDataSource: DrmSessionStore
) :  ViewModel(){
    /**
     * Starts in the loading state and is later replaced whole, either with a state carrying the
     * controller or with an error state.
     */
    private val controllerStateFlow = MutableStateFlow(MediaControllerUIState(isLoading = true))
    private val controllerState = controllerStateFlow.asStateFlow()

    private val fullscreenModeFlow = MutableStateFlow(FullscreenMode.MIN)
    private val _fullscreenMode = fullscreenModeFlow.asStateFlow()

    /**
     * Carries one-off controller events, starting at NONE and set to RETRY when the player reports
     * it is behind the live window.
     */
    private val _controllerEvent = MutableLiveData<ErrorKind>(ErrorKind.NONE)

    /**
     * Both stay null until initPlayerController's future completes, and release sets them back to
     * null; every call on the controller uses a safe call, so each is a no-op before then.
     */
    private var mediaControllerFuture: ListenableFuture<MediaController>? = null
    private var mediaController: MediaController? = null

    /**
     * The values below are written by the polling loop, so readers see them at most about 500 ms
     * old.
     */
    private val _isPlayerVisible = mutableStateOf(false)
    private val _durationInMillis = mutableStateOf(0L.milliseconds)
    private val _playerPosition = mutableStateOf(0L.milliseconds)
    private val _isSeeking = mutableStateOf(false)
    private val _isLive = mutableStateOf(false)
    private val _isPlayerLoading = mutableStateOf(false)
    private val _isNearEnd = mutableStateOf(false)
    /**
     * While this is true, the polling loop stops refreshing duration and position.
     */
    private val _isSkipIntroShown = mutableStateOf(false)
    private val _isEndCreditsShown = mutableStateOf(false)
    private val _isPipModeEnabled = mutableStateOf(false)
    /**
     * Held in seconds; the countdown logic multiplies it by 1000, and it treats null or 0 as
     * absent.
     */
    private var endCreditsTimeStamp: Long? = null

    private val _watchFromStartEnabledFlow = MutableStateFlow(false)
    private val watchFromStartEnabledFlow: StateFlow<Boolean> = _watchFromStartEnabledFlow

    init {
        // Observe the playback state flow from the repository
        viewModelScope.launch {
            // The collector runs for the life of viewModelScope, so bandwidth handling is active
            // before any controller exists.
            playbackRepository.playbackStateFlow
                .collect(PlaybackStateCollector())
        }
    }
    private inner class PlaybackStateCollector : kotlinx.coroutines.flow.FlowCollector<BitrateCheckResult> {
        override suspend fun emit(value: BitrateCheckResult) {
            handlePlaybackState(value)
        }

        private fun handlePlaybackState(state: BitrateCheckResult) {
            when (state) {
                is BitrateCheckResult.Insufficient -> {
                    // An insufficient bitrate pauses and saves a bookmark, then clears any shown
                    // warning rather than storing this result.
                    pauseAndSaveBookmark()
                    controllerStateFlow.update { it.copy(bandWidthState = null) }
                }
                is BitrateCheckResult.Warn -> {
                    // Only a Warn result is kept in the UI state; every other result clears it.
                    controllerStateFlow.update { it.copy(bandWidthState = state) }
                }
                else -> {
                    controllerStateFlow.update { it.copy(bandWidthState = null) }
                }
            }
        }
    }
    // Method to enqueue WorkManager task for saving bookmark
    private fun enqueueBookmarkSave(genRef: String, currentSeconds: Long) {
        // Prepare input data
        val inputData = Data.Builder()
            .putString("genref", genRef)
            .putLong("position_in_seconds", currentSeconds)
            .build()

        // Build the WorkRequest
        val saveBookmarkRequest = OneTimeWorkRequestBuilder<SaveBookmarkWorker>()
            .setInputData(inputData)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15 * 60 * 1000, TimeUnit.MILLISECONDS) // Retry policy
            .addTag(SaveBookmarkWorker.TAG) // Add a tag for tracking
            .build()

        // Enqueue the work request
        workManager.enqueueUniqueWork(
            SaveBookmarkWorker.TAG,         // Unique work name
            ExistingWorkPolicy.REPLACE, // Replace if a work with the same name is already queued
            saveBookmarkRequest
        )
    }

    private fun setPlayerLoading(isLoading: Boolean) {
        _isPlayerLoading.value = isLoading
    }

    private fun setNearEnd(isNearEnd: Boolean) {
        _isNearEnd.value = isNearEnd
    }

    private fun setDurationMs(duration: Long) {
        _durationInMillis.value = duration.milliseconds
    }

    private fun setLive(isLive: Boolean) {
        _isLive.value = isLive
    }

    private fun setControllerVisible(isVisible: Boolean) {
        _isPlayerVisible.value = isVisible
    }

    private fun setPositionMs(playbackMs: Long) {
        _playerPosition.value = playbackMs.milliseconds
    }

    private fun setSkipIntroShown(isNotIntroShown: Boolean) {
        _isSkipIntroShown.value = isNotIntroShown
    }

    private fun setCountdownVisible(isVisible: Boolean) {
        _isEndCreditsShown.value = isVisible
    }

    private fun showCountdownAndSaveBookmark() {
        setCountdownVisible(true)
        saveBookmark()
    }

    /**
     * Reads the current window's default position, e.g. default 60,000 ms with position 50,000 ms
     * gives 60,000 > 55,000, so isNearEnd is true. Any exception is logged and the previous value
     * stays.
     */
    private fun updateNearEndState() {
        try {
            val controller = mediaController
            val timeline = controller?.currentTimeline
            val currentIndex = controller?.currentMediaItemIndex
            val timelineWindow = Timeline.Window()
            currentIndex?.let {
                timeline?.getWindow(it, timelineWindow)
                val isNearEnd = timelineWindow.defaultPositionMs > getPositionMs() + 5000
                setNearEnd(isNearEnd)
            }
        } catch (e: Exception) {
            TimberLogger.error(e.localizedMessage)
        }
    }

    private fun isPlayerLoading(): Boolean = _isPlayerLoading.value
    private fun isSkipIntroShown(): Boolean = _isSkipIntroShown.value

    /**
     * LiveData.setValue must be called on the main thread.
     */
    private fun onBehindLiveWindow() {
        TimberLogger.debug("Behind live window exception")
        _controllerEvent.setValue(ErrorKind.RETRY)
    }


    fun toggleFullscreenMode() {
        // Flips between MAX and MIN; any mode other than MAX goes to MAX.
        fullscreenModeFlow.value = if (_fullscreenMode.value == FullscreenMode.MAX) {
            FullscreenMode.MIN
        } else {
            FullscreenMode.MAX
        }
    }

    fun setSeeking(isSeeking: Boolean) {
        _isSeeking.value = isSeeking
    }

    fun sendClickEvent(title: String, buttonText: String, screenName: String) {
        playbackRepository.trackEvent(title, buttonText, screenName)
    }

    fun getDurationMs(): Long {
        return _durationInMillis.value.inWholeMilliseconds
    }

    /**
     * Read on every access, so it reflects the repository's current config.
     */
    val isCloudDvrEnabled: Boolean get() = playbackRepository.playbackConfig.isCloudDvrEnabled

    fun getPositionMs(): Long {
        return _playerPosition.value.inWholeMilliseconds
    }

    fun isCountdownVisible(): Boolean = _isEndCreditsShown.value

    fun isSeeking(): Boolean = _isSeeking.value

    fun isNearEnd(): Boolean = _isNearEnd.value

    /**
     * Despite the name, this is true only while the controller reports it is playing.
     */
    fun isPlayerVisible(): Boolean = _isPlayerVisible.value

    /**
     * True once picture-in-picture has been asked for, until the host sets it back on leaving it.
     */
    fun isPipModeEnabled(): Boolean = _isPipModeEnabled.value

    fun setPipModeEnabled(enabled: Boolean) {
        _isPipModeEnabled.value = enabled
    }

    /**
     * Hides the countdown and marks the player as loading. The polling loop skips the autoplay
     * checks while loading, until the seek discontinuity callback clears the flag.
     */
    fun showAutoPlayCountdown() {
            setCountdownVisible(false)
            setPlayerLoading(true)

    }

    fun getWatchFromStartEnabledFlow(): StateFlow<Boolean> = watchFromStartEnabledFlow

    fun getControllerStateFlow(): StateFlow<MediaControllerUIState> = controllerState

    fun getControllerEvent(): MutableLiveData<ErrorKind> = _controllerEvent

    fun getFullscreenModeFlow() = _fullscreenMode
    val isLive get() =  _isLive.value

    /**
     * Selects a controller source, then finishes setup in a listener on the future. When the
     * background player is enabled, it connects to PlaybackService through a session token;
     * otherwise the component supplies the future.
     */
    fun initPlayerController(playableItem: PlayerVideoMetaData?, playerListener: DstvPlayerListenerViewModel, shouldUseBackground: Boolean = false)  {
        viewModelScope.launch {
            mediaControllerFuture = if (playbackRepository.livePlaybackConfig.isBackgroundPlayerEnabled) {
                val sessionToken = SessionToken(
                    application,
                    ComponentName(application, PlaybackService::class.java)
                )
                MediaController.Builder(application, sessionToken)
                    .buildAsync()

            } else {
                playbackComponent.controller(shouldUseBackground)
            }
            // Set before the future completes, so the countdown has the item's timestamp before
            // polling starts; the listener callback may overwrite it later.
            endCreditsTimeStamp = playableItem?.endCreditsTimeStamp
            playbackRepository.getAuthToken()

            // With directExecutor the listener runs on the thread that completes the future, or at
            // once if it is already done.
            mediaControllerFuture?.addListener({

                try {
                    // get() does not block here because the listener runs only after the future
                    // completes.
                    mediaController = mediaControllerFuture?.get()
                    mediaController?.addListener(playerListener)

                    playerListener.renInitPlayer {
                        onBehindLiveWindow()
                    }
                    playerListener.onSeekPositionDiscontinuity {
                        setPlayerLoading(false)
                    }
                    playerListener.onVideoEndCreditsChanged { endCreditsTimestamp ->
                           endCreditsTimeStamp = endCreditsTimestamp
                    }
                    // Publishing the controller replaces the whole UI state, which drops any
                    // stored bandwidth warning.
                    onControllerStateChange(mediaController)
                    // Starts the polling loop; each successful initialisation launches another
                    // loop.
                    handleAutoPlayNextEpisode()

                } catch (e: Exception) {
                    val cause = e.cause
                    // Exceptions from get() are usually wrapped, so the message depends on the
                    // cause type; a SecurityException cause keeps the exception's own message.
                    val message = if (cause is SecurityException) {
                        e.message.toString()
                    } else if (cause is CancellationException || cause is ExecutionException || cause is TimeoutException) {
                        "The computation was cancelled"
                    } else {
                        "Failed to init player"
                    }
                    // The error state replaces everything, including the loading flag and the
                    // controller.
                    viewModelScope.launch {
                        controllerStateFlow.value = MediaControllerUIState(throwError = true)
                    }
                    TimberLogger.error(
                        e,
                        message
                    )

                }
            }, MoreExecutors.directExecutor())
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel() // Cancel all coroutines when ViewModel is cleared
    }

    fun showSeeking() {
        setSeeking(true)

    }

    fun hideSeeking() {
        setSeeking(false)

    }

    /**
     * Despite the name, this only hides the countdown and moves to the next media item when one
     * exists; it never calls play.
     */
    fun resumeOrPlay() {
        setCountdownVisible(false)
        mediaController?.let {
            if (it.hasNextMediaItem()) {
                it.seekToNextMediaItem()
            }
        }
    }

    /**
     * The pause call and the bookmark save are both skipped when no controller is present.
     */
    fun pauseAndSaveBookmark() {
        mediaController?.pause()
        mediaController?.let {
            saveBookmark()
        }
    }
    fun play() {
        mediaController?.play()
    }


    /**
     * Saves only when the metadata extras exist and "is_live" is false. Bundle.getBoolean returns
     * false for a missing key, so items without the flag are saved. Position 95,400 ms becomes 95
     * s.
     */
    fun saveBookmark() {
        viewModelScope.launch {
            val isLive =mediaController?.mediaMetadata?.extras?.getBoolean("is_live")
            if (isLive == false) {
                val genRef = mediaController?.mediaMetadata?.extras?.getString("gen_ref_id")
                // Convert milliseconds to seconds
                val currentPositionSecs = mediaController?.contentPosition?.div(1000)

                if (genRef != null && currentPositionSecs != null) {
                    // The work is unique by tag with REPLACE, so a newer save replaces a pending
                    // one, and failures retry with exponential backoff starting at 15 minutes.
                    enqueueBookmarkSave(genRef, currentPositionSecs)
                }
            }
        }

    }

    fun togglePlayPause() {
        viewModelScope.launch {
            // With a null controller the assignment does nothing, and the check below is false, so
            // no save happens.
            mediaController?.playWhenReady = (mediaController?.playWhenReady == false)
            // Saves only when the toggle has just paused playback.
            if (mediaController?.playWhenReady == false) {
                saveBookmark()
            }

        }

    }

    fun updateIsWatchFromStartEnabled(item: String?) {
        viewModelScope.launch {
            // True only for a non-null, non-empty item while cloud DVR is enabled.
            _watchFromStartEnabledFlow.value =  (item != null) && (item.isNotEmpty() && isCloudDvrEnabled)
        }

    }

    fun setSkipIntro(isSkippable: Boolean)  { setSkipIntroShown(isSkippable)}

    /**
     * Runs in a coroutine, so callers cannot rely on teardown having finished when this returns.
     */
    fun release()  {
        viewModelScope.launch {
            bitmovinAnalyticsManager.stopAnalytics()
            playbackComponent.clearPlayer()
            saveBookmark()
            try {
                mediaController?.release()
                mediaController = null

                // Releasing the future as well covers a controller that is still connecting.
                mediaControllerFuture?.let { MediaController.releaseFuture(it) }
                mediaControllerFuture = null
                // Stops PlaybackService even when the controller came from the playback component.
                application.stopService(Intent(application, PlaybackService::class.java))
            } catch (e: Exception) {
                TimberLogger.error("Player release exception on stop")
            }
            endCreditsTimeStamp = null
            // Clears the stored entitlement message so the next item does not show it.
            localDataSource.setEntitlementMessage("")

        }
    }


    fun setAutoPlayEnabled(isAutoPlayNextEpisode: Boolean) {
        playbackRepository.setDebugLogging(isAutoPlayNextEpisode)
    }

    private fun onControllerStateChange(item: MediaController?) {
        viewModelScope.launch {
            controllerStateFlow.value = MediaControllerUIState(
                mediaController = item
            )
        }
    }

    /**
     * Loops every 500 ms until viewModelScope is cancelled.
     */
    private fun handleAutoPlayNextEpisode() {
        viewModelScope.launch {
            while (isActive) {

                if (isSkipIntroShown()) {
                } else{
                    val duration = mediaController?.duration ?: 0L
                    val playbackPosition =
                        mediaController?.contentPosition?.coerceAtLeast(0L) ?: 0L
                    setDurationMs(duration)
                    setPositionMs(playbackPosition)
                }

                // The !! is reached only after the null check in the same expression.
                setControllerVisible(mediaController != null && mediaController!!.isPlaying)
                if (isPlayerVisible()) {
                    // isLive follows whether the current media item is live.
                    setLive(mediaController?.isCurrentMediaItemLive == true)
                }

                // Near-end is not updated while the media title equals "PULSE_ADS", so isNearEnd keeps its
                // previous value.
                if (mediaController?.mediaMetadata?.title != "PULSE_ADS" && mediaController?.isCurrentMediaItemLive == true
                ) {
                    // Runs only for live items that are not titled "PULSE_ADS".
                    updateNearEndState()
                }
                // Check if auto-play is allowed and within the range for displaying the autoplay countdown
                if(playbackRepository.playbackConfig.isAutoplayFlagrEnabled && playbackRepository.playbackConfig.isAutoPlayAllowed) {
                    if (mediaController?.mediaMetadata?.title != "PULSE_ADS" && !isPlayerLoading()) {
                        // Needs a next item and a duration over 10 s, so unknown or short
                        // durations never show the countdown.
                        if (mediaController != null && mediaController!!.hasNextMediaItem() && getDurationMs() > 10000) {
                            // End credits at 3,300 s become 3,300,000 ms, and a timestamp of 0
                            // counts as missing.
                            val endCreditsStartPosition = endCreditsTimeStamp?.takeIf { it != 0L }?.times(1000)// Convert seconds to milliseconds

                            val displayPercentage = playbackRepository.playbackConfig.autoPlayDisplayPercentage
                            // Duration is divided by 100 before scaling, e.g. 3,600,000 ms at 95
                            // gives 36,000 × 95 = 3,420,000 ms.
                            val displayThreshold = (abs(getDurationMs() / 100) * displayPercentage).toLong()
                            // Zero or negative means playback has reached the credits or the
                            // threshold.
                            val remainingDuration = (endCreditsStartPosition ?: displayThreshold) - getPositionMs()

                            // The countdown state guards both branches, so each transition fires
                            // once rather than every 500 ms.
                            if (isPlayerVisible() && remainingDuration <= 0 && !isCountdownVisible()) {
                                showCountdownAndSaveBookmark()

                            } else if (isPlayerVisible() && remainingDuration > 0 && isCountdownVisible()) {
                                // Seeking back before the start point while the countdown is shown
                                // hides it again.
                                showAutoPlayCountdown()
                            }
                        }
                    }
                }
                // Wait for the next update (0.5 second intervals)
                delay(500L)
            }
        }
    }


}
