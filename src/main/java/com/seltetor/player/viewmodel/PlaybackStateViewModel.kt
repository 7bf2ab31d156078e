/*
 * Turns the first playback start, play/pause toggles and throttled seeks into events sent through
 * PlayerConfig.trackPlaybackEvent. Each event carries the current player position and the player
 * version. onPlaybackStarted must run first, because playPause and seekLongParamsTrigger do
 * nothing until the STARTED branch sets videoStarted. Every event is sent from a viewModelScope
 * coroutine. It is dropped when the current media item has no local configuration or isPulseAd
 * returns true for it.
 */
package com.seltetor.player.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import media.isPulseAd
import app.player2.PlayerConfig
import app.playback2.PlaybackEvent
import com.seltetor.player.component.DstvPlaybackComponent
import calnenor.DrmSessionStore
import kotlinx.coroutines.launch
import timber.log.Timber

/*
This is responsible for tracking playback state like pause, resume, start etc
 */
class PlaybackStateViewModel(
    private val playbackComponent: DstvPlaybackComponent,
    private val playbackRepository: PlayerConfig,
    private val localDataSource: DrmSessionStore
) : ViewModel() {


    /**
     * Set only inside the STARTED branch of trackPlaybackState, so it changes when that coroutine
     * runs, not at the call. It gates toggles and seeks, and it turns any later STARTED into a
     * no-op.
     */
    private var videoStarted: Boolean = false
    /**
     * Null before the first toggle, so the first playPause after the start is reported as a pause.
     */
    private var playbackState: PlaybackStep? = null
    /**
     * Wall-clock time in milliseconds; seek events are ignored until the current time passes it.
     * Starts at 0, so the first seek always gets through.
     */
    private var pausePlayTimer = 0L


    /**
     * Alternates PAUSED and RESUMED from an internal toggle and never reads the player's real
     * state. For example, three calls report PAUSED, RESUMED, PAUSED.
     */
    fun playPause() {
        when {
            videoStarted -> {
                when {
                    playbackState == null -> {
                        playbackState = PlaybackStep.PAUSED
                    }

                    playbackState == PlaybackStep.PAUSED -> {
                        playbackState = PlaybackStep.RESUMED
                    }

                    playbackState == PlaybackStep.RESUMED -> {
                        playbackState = PlaybackStep.PAUSED
                    }

                    else -> {

                    }
                }
                playbackState?.let { trackPlaybackState(it) }
            }

            else -> {

            }
        }

    }

    /**
     * Sends at most one seek event per LONG_PARAM_DELAY. A seek at t=0 moves the timer to 10000,
     * so seeks up to and including t=10000 are ignored and the next later one is sent.
     */
    fun seekLongParamsTrigger() {
        when {
            videoStarted -> {

                if ( System.currentTimeMillis() > pausePlayTimer) {
                    pausePlayTimer =  System.currentTimeMillis() + LONG_PARAM_DELAY
                    trackPlaybackState(PlaybackStep.SEEKING)
                }

            }

            else -> {

            }
        }
    }

    override fun onCleared() {
        videoStarted = false

        playbackState = null

        super.onCleared()
    }

    private fun logPlaybackState(playbackState: PlaybackStep) {
        Timber.d("Logging trackPlaybackState ${playbackState.name}")
    }

    /**
     * The media item, position and selected item are read inside the coroutine, not at call time,
     * so they reflect the player when the coroutine runs.
     */
    private fun trackPlaybackState(playbackState: PlaybackStep) {

        viewModelScope.launch {

            val currentMediaItem = playbackComponent.player.currentMediaItem

            val currentMediaConfig = currentMediaItem?.localConfiguration

            if(currentMediaConfig != null && !isPulseAd(currentMediaConfig)) {

                when (playbackState) {
                    PlaybackStep.PAUSED -> {

                        logPlaybackState(playbackState)

                        playbackRepository.trackPlaybackEvent(
                            playbackComponent.selectedItem,
                            PlaybackEvent.PLAYBACK_PAUSED.key,
                            playbackComponent.player.currentPosition,
                            mapOf(
                                "video_player" to playbackComponent.playerVersion
                            )
                        )
                    }
                    // The start event adds the fallback flag and entitlement message from
                    // DrmSessionStore to the player version.
                    PlaybackStep.STARTED ->
                        if (!videoStarted) {

                            logPlaybackState(playbackState)

                            videoStarted = true
                            playbackRepository.trackPlaybackEvent(
                                playbackComponent.selectedItem,
                                PlaybackEvent.PLAYBACK_STARTED.key,
                                playbackComponent.player.currentPosition,
                                mapOf(
                                    "sd_fallback" to localDataSource.isFallbackEnabled(),
                                    "entitlement" to localDataSource.entitlementMessage,
                                    "video_player" to playbackComponent.playerVersion
                                )
                            )
                        }
                    // Reported under the seek-completed key, at the position the player shows when
                    // the coroutine runs.
                    PlaybackStep.SEEKING -> {

                        logPlaybackState(playbackState)

                        playbackRepository.trackPlaybackEvent(
                            playbackComponent.selectedItem,
                            PlaybackEvent.PLAYBACK_SEEK_COMPLETED.key,
                            playbackComponent.player.currentPosition,
                            mapOf(
                                "video_player" to playbackComponent.playerVersion
                            )
                        )
                    }
                    PlaybackStep.RESUMED -> {

                        logPlaybackState(playbackState)

                        playbackRepository.trackPlaybackEvent(
                            playbackComponent.selectedItem,
                            PlaybackEvent.PLAYBACK_RESUMED.key,
                            playbackComponent.player.currentPosition,
                            mapOf(
                                "video_player" to playbackComponent.playerVersion
                            )
                        )
                    }

                    else -> {}

                }
            }

        }
    }

    fun onPlaybackStarted() {
        trackPlaybackState(PlaybackStep.STARTED)
    }

    companion object {
        /**
         * Minimum gap in milliseconds between two reported seek events.
         */
        const val LONG_PARAM_DELAY = 10000L
    }
}
