/*
 * Builds media sources for VOD episode playlists, for ads and for live TV, hands them to the
 * playback component and posts license readiness through licenseEvents. initPulseAds stores the ad
 * source in currentDashMediaSource, and initEpisodes and initializeLiveTvPlayback read it later.
 * The ad is therefore only included if its coroutine finishes before theirs. reset clears the
 * episodes and the ad source, but keeps currentVideoMetaData and playerUiState.
 */
package com.seltetor.player.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.seltetor.player.component.DstvPlaybackComponent
import com.seltetor.player.dto.PlayerVideoMetaData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.playback.PlaybackType
import pulse.PulseAdsState
import app.player2.MediaItemMapper
import app.player2.MediaResolver
import ui.player.state.MediaSourceState

class DashMediaSourceViewModel(
    private val mediaItemRepository: MediaItemMapper,
    private val dashMediaSourceRepository: MediaResolver,
    private val playbackComponent: DstvPlaybackComponent,
) : ViewModel() {

    private var episodes: List<DashMediaSource>? = null
    private var currentVideoMetaData: PlayerVideoMetaData? = null
    /**
     * Holds the ad source from initPulseAds; it is null until that call finishes or after reset.
     */
    private var currentDashMediaSource: ProgressiveMediaSource? = null
    /**
     * Pairs a success flag with the playback type it applies to; the code here only ever posts
     * true.
     */
    val licenseEvents = MutableLiveData<Pair<Boolean, PlaybackType>>()
    private val playerUiState = MutableStateFlow(MediaSourceState(isLoading = true))

    private val playerConfigState: MutableState<PulseAdsState> = mutableStateOf(PulseAdsState())
    fun reset() {
        episodes = null
        currentDashMediaSource = null
    }

    fun initEpisodes(
        playerVideoMetaDataList: List<PlayerVideoMetaData>, onLicenseSuccess: () -> Unit,
    ) {
        // viewModelScope runs on the main thread, so licenseEvents can be set directly with value.
        viewModelScope.launch {
            val mediaItems = mediaItemRepository.toMediaItems(playerVideoMetaDataList)

            // An empty mapping posts no license event and leaves the earlier episode state
            // unchanged.
            if (mediaItems.isEmpty()) return@launch

            val dashMediaSourceList = dashMediaSourceRepository.resolvePlaylist(
                mediaItems, playerVideoMetaDataList, onLicenseSuccess,
            )
            episodes = dashMediaSourceList.dashMediaSourceList
            // The first metadata entry is treated as the selected item and supplies the resume
            // position.
            currentVideoMetaData = playerVideoMetaDataList[0]
            dashMediaSourceList.dashMediaSourceList?.let {
                playbackComponent.addPlayerDataSources(
                    mediaSources = it,
                    selectedMediaItem = playerVideoMetaDataList.first(),
                    vodAdItem = currentDashMediaSource,
                    watchResumePosition = playerVideoMetaDataList.first().watchResumePosition,
                )
            }
            // Posted even when the resolved list is null and no sources were added.
            licenseEvents.value = true to PlaybackType.INITIAL_PLAYBACK
        }
    }

    fun initPulseAds(adsMediaItem: MediaItem) {
        viewModelScope.launch {
            val playerUiState = dashMediaSourceRepository.resolveMedia(adsMediaItem)
            currentDashMediaSource = playerUiState.adsMediaSource
            // The qualifier is needed because the local playerUiState shadows the property.
            this@DashMediaSourceViewModel.playerUiState.value = playerUiState
        }
    }

    fun initializeLiveTvPlayback(
        videoMetaData: PlayerVideoMetaData,
        watermarkToken: String,
        playbackType: PlaybackType,
    ) {
        viewModelScope.launch {
            val liveTvMediaItem =
                mediaItemRepository.toMediaItem(watermarkToken, videoMetaData, playbackType)
                    ?: return@launch
            val playerUiState = dashMediaSourceRepository.resolvePlayback(liveTvMediaItem)
            currentVideoMetaData = videoMetaData
            val playerSourceList = ArrayList<MediaSource>()
            // The ad source, if present, is placed ahead of the live source in the list.
            currentDashMediaSource?.let { playerSourceList.add(it) }
            playerUiState.dashMediaSource?.let { playerSourceList.add(it) }
            when (playbackType) {
                PlaybackType.INITIAL_PLAYBACK -> playbackComponent.addPlayerDataSources(
                    mediaSources = playerSourceList,
                    selectedMediaItem = videoMetaData,
                )

                else -> playerUiState.dashMediaSource?.let {
                    playbackComponent.reInitializePlaybackState(
                        newDashMediaSource = it,
                        playbackType = playbackType,
                    )
                }
            }
            // A failed resolution posts no event, so observers get no false signal.
            if (!playerUiState.throwError) {
                licenseEvents.value = true to playbackType
            }
        }
    }
}
