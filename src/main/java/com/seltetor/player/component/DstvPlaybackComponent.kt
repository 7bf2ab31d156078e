/*
 * Builds and owns a media3 ExoPlayer plus a MediaSession around it and drives its playlist for
 * live, VOD and ad playback. addPlayerDataSources stores the sources, selected item, optional ad
 * and resume position, then calls startPlayerSession unless background playback is configured.
 * startPlayerSession builds the player from the utility's factories, queues the sources, creates
 * the session, prepares, applies the default quality cap and starts analytics. Every method that
 * touches the lateinit player must run only after startPlayerSession has assigned it. The mid-roll
 * methods share the saved index and position, so setMidRollAdState must run before
 * onResumeVodFromMidRoll.
 */
package com.seltetor.player.component

import android.annotation.SuppressLint
import android.app.Application
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.session.MediaController
import androidx.media3.session.MediaSession
import com.seltetor.player.dto.PlayerVideoMetaData
import com.google.common.util.concurrent.ListenableFuture
import logging.TimberLogger
import ui.player.state.MediaSourceState
import app.playback.BitmovinAnalytics
import app.playback.PlaybackType
import player.tracks.VideoQualitySelector
import app.player2.PlayerConfig
import player.state.AudioLanguageState
import player.state.VideoQualityResult
import kotlin.time.Duration

class DstvPlaybackComponent(
    private val applicationContext: Application,
    private val playBackRepository: PlayerConfig,
    private val bitmovinAnalyticsManager: BitmovinAnalytics,
    private val videoQualityUseCase: VideoQualitySelector,
    private val dstvPlayerUtility: DstvPlayerUtility
) {
    companion object {
        /**
         * FIRST_POS_INDEX and SECOND_POS_INDEX place the VOD ad at playlist slot 0 and the content
         * from slot 1. SEEK_INCREMENT is in milliseconds, giving 10 s seek steps.
         */
        const val FIRST_POS_INDEX = 0
        const val SECOND_POS_INDEX = 1
        const val SEEK_INCREMENT = 10000L
    }

    /**
     * Used only for VOD without an ad, and only when greater than zero.
     */
    var watchResumePosition: Duration = Duration.ZERO
    var midRoll : Boolean = false
    /**
     * Written by setMidRollAdState and read by onResumeVodFromMidRoll to return to the content.
     */
    private var vodContentPosition : Long = 0L
    private var itemIndex: Int = 0

    /**
     * Reset to empty by clearPlayer, so a later mid-roll re-adds no content.
     */
    private var mediaSources: List<MediaSource> = mutableListOf()

    /**
     * Reading selectedItem before addPlayerDataSources throws, because this field is lateinit.
     */
    private lateinit var selectedMediaItem: PlayerVideoMetaData

    /**
     * Method to get selected item
     * @return [PlayerVideoMetaData]
     */
    val selectedItem: PlayerVideoMetaData get() = selectedMediaItem

    var session: MediaSession? = null
        private set(value) {
            field = value
        }

    /**
     * Reading this before startPlayerSession has finished throws
     * UninitializedPropertyAccessException. clearPlayer catches that exception.
     */
    lateinit var player: ExoPlayer
        private set

    private var vodAdItem: ProgressiveMediaSource? = null

    /**
     * Method to get player version
     *
     * @return String
     */
    val playerVersion: String get() = "AndroidXMedia3/1.3.1"

    /**
     * Method to set player data sources and start the session unless background playback is enabled
     *
     * @param mediaSources List of media sources
     * @param selectedMediaItem PlayerVideoMetaData
     */
    fun addPlayerDataSources(
        mediaSources: List<MediaSource>,
        selectedMediaItem: PlayerVideoMetaData,
        vodAdItem: ProgressiveMediaSource? = null,
        watchResumePosition: Duration = Duration.ZERO,
        ) {
        // The inputs are stored before the early return, so a later startPlayerSession call still
        // finds them.
        this.mediaSources = mediaSources
        this.selectedMediaItem = selectedMediaItem
        this.vodAdItem = vodAdItem
        this.watchResumePosition = watchResumePosition
        // When background playback is enabled, no player is built here. startPlayerSession has to
        // be called separately.
        if (playBackRepository.livePlaybackConfig.isBackgroundPlayerEnabled) {
            TimberLogger.info("Waiting for playback service ${playBackRepository.livePlaybackConfig.isBackgroundPlayerEnabled}")
            return
        }
        TimberLogger.info("Initialising playback ${playBackRepository.livePlaybackConfig.isBackgroundPlayerEnabled}")
        startPlayerSession()
    }

    /**
     * Apply the default video quality
     */
    private fun initDefaultQualitySettings() {
        // The quality value becomes the maximum video bitrate in setVideoQualityLanguage.
        val selectedVideoQuality = VideoQualityResult.Selected(videoQualityUseCase.getQuality())
        setVideoQualityLanguage(selectedVideoQuality)
    }

    /**
     * Method to stop player session and release the player
     */
    fun clearPlayer() {
        try {
            // Analytics stops first, then the session is released before the player. After this,
            // controller() returns null.
            bitmovinAnalyticsManager.stopAnalytics()
            session?.release()
            player.release()
            session = null
            mediaSources = mutableListOf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Method to build a controller for the current session
     *
     */
    fun controller(stopAnalyticsFirst: Boolean): ListenableFuture<MediaController>? {
        TimberLogger.debug("Returning controller")
        if(stopAnalyticsFirst) bitmovinAnalyticsManager.stopAnalytics()
        // Returns null when no session exists.
        return session?.let { MediaController.Builder(applicationContext, it.token).buildAsync() }
    }

    /**
     * Method to toggle audio track language
     *
     */
    fun setSelectedAudioLanguage(audioLanguageState: AudioLanguageState) {
        // Other states, or a Single with a null value, leave the tracks untouched.
        if (audioLanguageState is AudioLanguageState.Single) {
            audioLanguageState.value?.let { language ->
                player.currentTracks.groups.stream()
                    .filter { group: Tracks.Group -> language.track < group.length && group.getTrackFormat(language.track).id == language.key }
                    .findFirst()
                    .ifPresent { trackGroup: Tracks.Group ->
                        player.setTrackSelectionParameters(
                            player.trackSelectionParameters.buildUpon().clearOverrides()
                                .setOverrideForType(
                                    TrackSelectionOverride(
                                        trackGroup.mediaTrackGroup,
                                        language.track
                                    )
                                )
                                .build()
                        )
                        TimberLogger.info("Updated On audioLanguageUIState")
                    }
            }
        }
    }

    /**
     * Method to toggle video quality language
     *
     */
    fun setVideoQualityLanguage(it: VideoQualityResult) {
        if (it is VideoQualityResult.Selected) {
            player.setTrackSelectionParameters(
                player.trackSelectionParameters.buildUpon().clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                    .setMaxVideoBitrate(it.quality.value.toInt())
                    .build()
            )
            TimberLogger.info("Updated On videoQualityUIState")
        }
    }

    /**
     * Method to toggle between mid-rolls and content
     *
     */
    fun onResumeVodFromMidRoll() {
        midRoll = false
        // Returns to the index and position saved by setMidRollAdState, for example item 0 at
        // 754000 ms.
        player.seekTo(
            itemIndex,
            vodContentPosition
        )
    }

    /**
     * Method to set mid-roll state
     *
     */
    fun setMidRollAdState(mediaSourceState: MediaSource) {
        midRoll = true
        // Position and index are read before setMediaSource replaces the playlist. Reading them
        // afterwards would return the ad's values.
        vodContentPosition = player.currentPosition
        itemIndex = player.currentMediaItemIndex
        player.setMediaSource(mediaSourceState)
        // The content is inserted at the saved index around the single ad item. With index 0 it
        // lands ahead of the ad, so the later seekTo reaches the content.
        player.addMediaSources(itemIndex, mediaSources)
        player.prepare()
        player.playWhenReady = true
        TimberLogger.info("Done playing mid-roll ads : lets transition to content.")
    }

    /**
     * Method to set post-roll state
     *
     */
    fun setPostRollAdState(mediaSourceState: MediaSourceState) {
        // The playlist is emptied first. If adsMediaSource is null, the player is prepared with
        // nothing queued.
        player.clearMediaItems()
        mediaSourceState.adsMediaSource?.let {
            player.addMediaSource(it)
        }
        player.playWhenReady = true
        player.prepare()
    }

    /**
     * Method to restart playback from the start or go back to live
     */
    fun reInitializePlaybackState(
        newDashMediaSource: MediaSource,
        playbackType: PlaybackType
    ) {
        // NONE returns before stop, so current playback continues.
        if (playbackType == PlaybackType.NONE) return
        player.stop()
        player.clearMediaItems()
        when (playbackType) {
            PlaybackType.WATCH_FROM_START -> {
                player.setMediaSource(
                    newDashMediaSource,
                    0L
                )
            }
            PlaybackType.BACK_TO_LIVE -> {
                player.setMediaSource(newDashMediaSource)
            }
            else ->  { }
        }

        player.prepare()
        player.play()
    }

    /**
     * Create and start player session
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun startPlayerSession() {
        try {
            val player = ExoPlayer.Builder(applicationContext)
                .setRenderersFactory(dstvPlayerUtility.buildRenderFactory())
                .setLoadControl(dstvPlayerUtility.buildLoadControl())
                .setReleaseTimeoutMs(playBackRepository.livePlaybackConfig.playerReleaseTimeOut)
                .setSeekForwardIncrementMs(SEEK_INCREMENT)
                .setSeekBackIncrementMs(SEEK_INCREMENT)
                .setTrackSelector(dstvPlayerUtility.buildTrackSelectors())
                .build()
            // Passing true makes the player manage audio focus itself.
            player.setAudioAttributes(
                dstvPlayerUtility.buildPlayerAttributes(),
                true
            )
            player.playWhenReady = true

            // Live sources replace the playlist. VOD with an empty list queues nothing, and the
            // player is still prepared.
            if (selectedMediaItem.isLive){
                player.setMediaSources(mediaSources)

            } else if (mediaSources.isNotEmpty()) {

                if (vodAdItem != null) {
                    // The ad plays first, followed by the content
                    player.addMediaSources(FIRST_POS_INDEX, listOf(vodAdItem!!))
                    player.addMediaSources(SECOND_POS_INDEX, mediaSources)
                } else {
                    // A resume position starts item 0 at that offset, so 90 s becomes 90000 ms.
                    if(watchResumePosition > Duration.ZERO) player.setMediaSources(mediaSources,0, watchResumePosition.inWholeMilliseconds)
                    else player.addMediaSources(mediaSources)
                }
            }

            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)

            // The session wraps the local player before it is prepared. If a later step throws,
            // the session stays assigned while the field below is not.
            session = MediaSession
                .Builder(applicationContext, player)
                .build()

            player.prepare()

            // The field is set only after all earlier steps succeed. Exceptions are just printed,
            // so a failure leaves the previous player, or none, in place.
            this.player = player

            // This must follow the assignment, because it reads this.player.
            initDefaultQualitySettings()

            bitmovinAnalyticsManager.startAnalytics(this.player, selectedMediaItem)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
