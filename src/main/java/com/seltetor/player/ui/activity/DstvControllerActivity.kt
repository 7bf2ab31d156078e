package com.seltetor.player.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.lifecycleScope
import app.focus.MainMediaControllerView
import app.playback.PlaybackType
import app.player.controls.enterPictureInPicture
import com.seltetor.player.dto.PlayerVideoMetaData
import com.seltetor.player.viewmodel.ControllerViewViewModel
import com.seltetor.player.viewmodel.DashMediaSourceViewModel
import com.seltetor.player.viewmodel.DstvPlayerListenerViewModel
import com.seltetor.player.viewmodel.EPGServiceViewModel
import com.seltetor.player.viewmodel.PlaybackViewModel
import com.seltetor.player.viewmodel.WatermarkViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.player.state.ErrorAction
import ui.player.state.ErrorKind
import ui.player.state.FetchState

/**
 * Hosts the Media3 player: resolves the sources of the item (live: with a watermark token; on demand:
 * the item followed by the episodes after it), connects the controller once the licence is in place
 * and draws the Compose player UI. The view models are the ones the composables get from Koin.
 */
class DstvControllerActivity : ComponentActivity() {

    companion object {
        /** The metadata is not parcelable, so the items to play are handed over here. */
        private var playlist: List<PlayerVideoMetaData> = emptyList()

        @JvmStatic
        fun launchLiveTv(context: Context, data: PlayerVideoMetaData) = launchEpisodes(context, null, data)

        @JvmStatic
        fun launchEpisodes(context: Context, episodes: List<PlayerVideoMetaData>?, data: PlayerVideoMetaData) {
            playlist = listOf(data) + episodes.orEmpty().let { it.drop(it.indexOfFirst { e -> e.id == data.id } + 1) }
            context.startActivity(Intent(context, DstvControllerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private val controllerViewModel: ControllerViewViewModel by viewModel()
    private val playerListenerViewModel: DstvPlayerListenerViewModel by viewModel()
    private val dashMediaSourceViewModel: DashMediaSourceViewModel by viewModel()
    private val watermarkViewModel: WatermarkViewModel by viewModel()
    private val playbackViewModel: PlaybackViewModel by viewModel()
    private val epgServiceViewModel: EPGServiceViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val item = playlist.firstOrNull() ?: return finish()
        playerListenerViewModel.attachOnClose { finish() }
        // The episodes start once the ad session answers: behind the pre-roll's source when it has
        // one, alone when it lets the content start (a live stream starts from its watermark).
        var episodesStarted = item.isLive
        val startEpisodes = { if (!episodesStarted) { episodesStarted = true; dashMediaSourceViewModel.initEpisodes(playlist) {} } }
        playerListenerViewModel.attachOnStartContent(startEpisodes)
        playerListenerViewModel.setupPulseHostAndSession(item)
        playerListenerViewModel.pulseAdsMediaItemData.observe(this) { dashMediaSourceViewModel.initPulseAds(it); startEpisodes() }
        dashMediaSourceViewModel.licenseEvents.observe(this) { (licensed, playbackType) ->
            if (licensed && playbackType == PlaybackType.INITIAL_PLAYBACK) controllerViewModel.initPlayerController(item, playerListenerViewModel)
        }
        // The listener's retry of a failed playback (its reInitialisePlayback) prepares the player again.
        controllerViewModel.getControllerEvent().observe(this) { if (it == ErrorKind.RETRY) controllerViewModel.getControllerStateFlow().value.mediaController?.prepare() }
        if (item.isLive) {
            controllerViewModel.updateIsWatchFromStartEnabled(item.watchFromStartUri?.toString())
            epgServiceViewModel.startEventMonitoring(item.eventId.orEmpty())
            lifecycleScope.launch { watermarkViewModel.watermark.collect { onWatermark(item, it) } }
            watermarkViewModel.getWatermarkToken(item.manItemId.orEmpty(), PlaybackType.INITIAL_PLAYBACK)
        }
        setContent {
            val event = epgServiceViewModel.eventState.collectAsState().value
            MainMediaControllerView(
                adsLauncher = {
                    playerListenerViewModel.pulseAdsState.value.currentPulseVideoAd?.url
                        ?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.toString()))) }
                },
                onEnterPIPMode = { enterPictureInPicture(this) },
                liveMedia = item.isLive,
                contentTitle = event?.title ?: item.title.orEmpty(),
                onEpisodeTitle = event?.episodeTitle ?: item.subTitle.orEmpty(),
                onWatchFromStart = { watermarkViewModel.getWatermarkToken(item.manItemId.orEmpty(), PlaybackType.WATCH_FROM_START) },
                onBackToLive = { watermarkViewModel.getWatermarkToken(item.manItemId.orEmpty(), PlaybackType.BACK_TO_LIVE) },
            )
        }
    }

    /** A live stream (re)starts from the address its playback type names, with the fetched token. */
    private fun onWatermark(item: PlayerVideoMetaData, state: FetchState) {
        when (state) {
            is FetchState.ResultState -> {
                item.videoUri = when (state.playbackType) {
                    PlaybackType.WATCH_FROM_START -> item.watchFromStartUri
                    PlaybackType.BACK_TO_LIVE -> item.backToLiveUri
                    else -> item.videoUri
                }
                dashMediaSourceViewModel.initializeLiveTvPlayback(item, state.watermarkToken, state.playbackType)
            }
            is FetchState.ErrorState -> playerListenerViewModel.setErrorStateAndUpdateView(
                ErrorAction.PlaybackError(state.exceptionMessage, playbackViewModel.errorTitle, ErrorKind.CLOSE))
            else -> {}
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (!isInPictureInPictureMode) controllerViewModel.setPipModeEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        if (playerListenerViewModel.pulseAdsState.value.isVisitAdsSiteUrlClicked) playerListenerViewModel.returnFromClickThrough()
    }

    /** Closes the player while its view models still run: they are cleared before onDestroy. */
    override fun onStop() {
        if (isFinishing) {
            controllerViewModel.release()
        }
        super.onStop()
    }
}
