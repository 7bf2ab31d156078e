/*
 * Forwards an ad click-through to the current video ad and pauses that ad, then records in the
 * shared ads state that an ad is playing, is paused and had its site link clicked.
 */
package ads.midroll

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import logging.TimberLogger
import pulse.PulseAdsState

class ClickThroughHandler {

    companion object

    fun reportClickThrough(
        pulseAdsState: MutableStateFlow<PulseAdsState>,
    ) {
        TimberLogger.log(
            "%s report ClickThrough Triggered to pulse sdk.",
            "VisitAdsSiteUrlUseCase",
        )

        // Calls clickThrough() and then pause() on the current ad. Both are skipped when no ad is current.
        pulseAdsState.value.currentPulseVideoAd.apply {
            this?.clickThrough()
        }

        pulseAdsState.value.currentPulseVideoAd.apply {
            this?.pause()
        }

        // This update runs even when no ad is current, so the three flags are set in either case.
        pulseAdsState.update {
            it.copy(
                isPulseAdPlaying = true,
                adPaused = true,
                isVisitAdsSiteUrlClicked = true,
            )
        }
    }
}
