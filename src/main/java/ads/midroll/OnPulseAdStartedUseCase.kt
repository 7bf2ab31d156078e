/*
 * Starts or resumes a Pulse ad against a shared PulseAdsState. execute first marks playPulseAd.
 * Then, unless a click-through is pending, it either resumes a paused ad, or runs
 * validateMediaAndReport for an ad not yet started and arms the skip countdown once. Last, it may
 * start the playback-progress countdown. validateMediaAndReport either reports the URI as failed
 * or plays the ad and sets the playing flags.
 */
package ads.midroll

import ad.tracking.PlaybackFailure
import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import pulse.PulseAdsState
import logging.TimberLogger

class OnPulseAdStartedUseCase {

    /**
     * A null adUri fails both checks, so the ad plays.
     */
    private fun validateMediaAndReport(pulseAdsState: MutableStateFlow<PulseAdsState>) {
        // Known broken media files are reported to the SDK as failed requests.
        if (pulseAdsState.value.adUri?.contains("404.mp4") == true || pulseAdsState.value.adUri?.contains(
                "bad_media.mp4"
            ) == true
        ) {
            pulseAdsState.value.currentPulseVideoAd?.setListener(PlaybackFailure.REQUEST_FAILED)
        } else {
            pulseAdsState.value.currentPulseVideoAd?.play()
            pulseAdsState.update {
                it.copy(
                    playPulseAd = true,
                    playPreroll = true,
                    isLoading = false,
                    adStarted = true,
                    hasPlayedAd = true,
                )
            }
            // Read again after the update; copy keeps currentPulseVideoAd, so this is the same ad
            // that was just played.
            val pulseAd = pulseAdsState.value.currentPulseVideoAd
            // A null ad or a null URL leaves showAdVisitSiteUrl unchanged.
            if (pulseAd?.url != null) {
                pulseAdsState.update {
                    it.copy(showAdVisitSiteUrl = true)
                }
            }
        }
    }

    fun execute(
        pulseAdsState: MutableStateFlow<PulseAdsState>,
        isPlaybackPaused: Boolean,
        player: Player?,
        onResumeAd: () -> Unit,
        trackAdSkipTimer: SkipAdCountdown,
        trackAdPlaybackProgress: PulseAdCountdown,
    ) {
        pulseAdsState.update {
            it.copy(playPulseAd = true)
        }

        // While a click-through is marked, only the pause and progress steps below run.
        if (!pulseAdsState.value.isVisitAdsSiteUrlClicked) {
            if (pulseAdsState.value.adPaused) {
                onResumeAd()
            } else if (!pulseAdsState.value.adStarted) {
                try {
                    validateMediaAndReport(pulseAdsState)
                    if (pulseAdsState.value.currentPulseVideoAd?.isActive == true) {
                        pulseAdsState.update { it.copy(isAdSkippable = true) }
                        // Guards against starting a second skip countdown for the same state.
                        if (!pulseAdsState.value.isSkipAdTimerCalled) {
                            trackAdSkipTimer.startSkipCountdown(pulseAdsState)
                        }
                    }
                } catch (e: Exception) {
                    TimberLogger.error(e, "Exception in reporting adStarted")
                }
            }
        }
        if (isPlaybackPaused) {
            pulseAdsState.update { it.copy(isPulseAdPlaying = true, showAdVisitSiteUrl = false) }
        }
        // A broken-media report leaves adStarted false, so no progress countdown starts for that
        // ad.
        if (pulseAdsState.value.isPulseAdPlaying && pulseAdsState.value.adStarted) {
            trackAdPlaybackProgress.startCountdown(player, pulseAdsState, isPlaybackPaused)
        }
    }
}
