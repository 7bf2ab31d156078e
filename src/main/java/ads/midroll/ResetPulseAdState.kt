/*
 * Returns a PulseAdsState to its between-ads flags, so the next OnPulseAdStartedUseCase.execute,
 * which checks adStarted, can take the start path again.
 */
package ads.midroll

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import pulse.PulseAdsState
import logging.TimberLogger

class ResetPulseAdState {

    fun reset(pulseAdsState: MutableStateFlow<PulseAdsState>) {
        TimberLogger.info("%s Resetting pulse ads states.", TAG)
        // Clears per-ad flags and progress; hasPlayedAd, nextAdPreloaded, adUri and
        // isSkipAdTimerCalled keep their values.
        pulseAdsState.update {
            // update applies this copy with a compare-and-set retry, so a concurrent update is not
            // lost; isPulseAdPlaying, isVisitAdsSiteUrlClicked and currentPulseVideoAd are also
            // kept.
            it.copy(
                playPulseAd = false,
                isFetchAdPrepared = false,
                playPreroll = false,
                adPaused = false,
                shouldCancelActiveAd = false,
                isAdSkippable = false,
                showAdVisitSiteUrl = false,
                adStarted = false,
                pulseCountdown = null,
            )
        }
    }

    companion object {
        private const val TAG = "ResetPulseAdState"
    }
}
