/*
 * Ends the ad in progress when adStarted is set, by calling finish() on the current ad, logging,
 * and then running the reset callback; with adStarted false nothing is called.
 */
package ads.midroll

import kotlinx.coroutines.flow.MutableStateFlow
import pulse.PulseAdsState
import logging.TimberLogger

class FinishPulseAdUseCase {

    fun execute(
        pulseAdsState: MutableStateFlow<PulseAdsState>,
        sessionEnded: () -> Unit,
        onResetPulseAdState: () -> Unit,
    ) {
        try {
            if (pulseAdsState.value.adStarted) {
                val pulseAd = pulseAdsState.value.currentPulseVideoAd
                pulseAd?.finish()
                TimberLogger.info("%s report adFinished to pulse sdk.", TAG)
                onResetPulseAdState()
            }
        } catch (e: Exception) {
            // An exception from finish() or from the reset callback skips the reset and ends the
            // session instead.
            TimberLogger.error(e, "Ad playback exception")
            sessionEnded()
        }
    }

    companion object {
        private const val TAG = "FinishPulseAdUseCase"
    }
}
