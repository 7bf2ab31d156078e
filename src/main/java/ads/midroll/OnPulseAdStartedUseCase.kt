package ads.midroll

import ad.tracking.PlaybackFailure
import androidx.media3.common.o_2
import k20.StateStore
import pulse.PulseAdsState
import w60.Logger2

class OnPulseAdStartedUseCase {

    /**
     * Ad URIs naming the known broken files are reported as failed requests and never marked as
     * started.
     */
    private fun validateMediaAndReport(pulseAdsState: StateStore<PulseAdsState>) {
        // Known broken media files are reported to the SDK as failed requests.
        if (pulseAdsState.value.adUri?.contains("404.mp4") == true || pulseAdsState.value.adUri?.contains(
                "bad_media.mp4"
            ) == true
        ) {
            pulseAdsState.value.currentPulseVideoAd?.e(PlaybackFailure.REQUEST_FAILED)
        } else {
            pulseAdsState.value.currentPulseVideoAd?.d()
            // Marks the ad as started and played, which stops the start path below from running
            // again for this ad.
            pulseAdsState.update {
                this.copy(
                    playPulseAd = true,
                    playPreroll = true,
                    isLoading = false,
                    adStarted = true,
                    hasPlayedAd = true,
                )
            }
            val pulseAd = pulseAdsState.value.currentPulseVideoAd
            // A null ad or a null result leaves hasClickThroughUrl unchanged.
            if (pulseAd?.l() != null) {
                pulseAdsState.update {
                    this.copy(hasClickThroughUrl = true)
                }
            }
        }
    }

    fun execute(
        pulseAdsState: StateStore<PulseAdsState>,
        isPlaybackPaused: Boolean,
        player: o_2?,
        onResumeAd: () -> Unit,
        trackAdSkipTimer: SkipAdCountdown,
        trackAdPlaybackProgress: PulseAdCountdown,
    ) {
        // Set before any branch, so it also holds on resume and on return from a visited ad site.
        pulseAdsState.update {
            copy(playPulseAd = true)
        }

        // While the ad site is being visited, neither resume nor start reporting runs.
        if (!pulseAdsState.value.isVisitAdsSiteUrlClicked) {
            if (pulseAdsState.value.isAdPaused) {
                onResumeAd()
            } else if (!pulseAdsState.value.adStarted) {
                // Failures are logged and swallowed, so the paused-playback and progress steps
                // below still run.
                try {
                    validateMediaAndReport(pulseAdsState)
                    if (pulseAdsState.value.currentPulseVideoAd?.f() == true) {
                        pulseAdsState.update { copy(adIsSkippable = true) }
                        // The skip countdown is started at most once while this flag stays set.
                        if (!pulseAdsState.value.isSkipAdTimerCalled) {
                            trackAdSkipTimer.startSkipCountdown(pulseAdsState)
                        }
                    }
                } catch (e: Exception) {
                    Logger2.instance.error(e, "Exception in reporting adStarted")
                }
            }
        }
        if (isPlaybackPaused) {
            // Paused playback counts as the ad playing, and the click-through flag is cleared.
            pulseAdsState.update { this.copy(isPulseAdPlaying = true, hasClickThroughUrl = false) }
        }
        // Progress is tracked only once the ad has both started and is playing.
        if (pulseAdsState.value.isPulseAdPlaying && pulseAdsState.value.adStarted) {
            trackAdPlaybackProgress.startCountdown(player, pulseAdsState, isPlaybackPaused)
        }
    }
}
