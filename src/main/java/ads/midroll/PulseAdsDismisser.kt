/*
 * Dismisses the current ad at most once. When an ad is set and the visit flag is still false, it
 * sets the visit and close flags, hides the age gate and calls close() on the ad. It then marks
 * the ad finished and dismissed only if the ad still reports active.
 */
package ads.midroll

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import pulse.PulseAdsState

class PulseAdsDismisser {
    fun dismiss(pulseAdsState: MutableStateFlow<PulseAdsState>) {

        if (pulseAdsState.value.currentPulseVideoAd != null && !pulseAdsState.value.isVisitAdsSiteUrlClicked) {

            pulseAdsState.update { state ->
                state.copy(isVisitAdsSiteUrlClicked = true, isCloseAdsButtonClicked = true, showAgeGate = false)
            }

            pulseAdsState.value.currentPulseVideoAd?.close()

            // The ad is marked finished and dismissed only when the current ad is active.
            if (pulseAdsState.value.currentPulseVideoAd?.isActive == true) {
                pulseAdsState.update { state ->
                    state.copy(adFinished = true, isAdDismissed = true)
                }
            }
        }
    }

    companion object
}
