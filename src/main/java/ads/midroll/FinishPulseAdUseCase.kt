package ads.midroll

import k20.StateStore
import pulse.PulseAdsState
import w60.Logger2

class FinishPulseAdUseCase {

    fun execute(
        pulseAdsState: StateStore<PulseAdsState>,
        sessionEnded: () -> Unit,
        onResetPulseAdState: () -> Unit,
    ) {
        try {
            // Only a started ad is finished and reset; otherwise nothing is reported and the state
            // is left untouched.
            if (pulseAdsState.value.adStarted) {
                val pulseAd = pulseAdsState.value.currentPulseVideoAd
                pulseAd?.i()
                Logger2.instance.info("%s report adFinished to pulse sdk.", TAG)
                onResetPulseAdState()
            }
        } catch (e: Exception) {
            // A failure here ends the session and skips the ad state reset.
            Logger2.instance.error(e, "Ad playback exception")
            sessionEnded()
        }
    }

    companion object {
        private const val TAG = "FinishPulseAdUseCase"
    }
}
