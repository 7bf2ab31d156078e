/*
 * Resumes ad playback after a click-through unless the state says a pause is in progress. It sets
 * isResumeAd, clears skipped, and then runs the caller's onResumeAd callback, in that order.
 */
package ads.midroll

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import logging.TimberLogger
import pulse.PulseAdsState

class ResumeAdFromClickThrough {
    fun resume(pulseAdsState: MutableStateFlow<PulseAdsState>, onResumeAd: () -> Unit) {

        if (!pulseAdsState.value.isDuringPause) {
            TimberLogger.info("%s Resume adPlayback from click through.", "ReturnFromAdsClickThrough")
            pulseAdsState.update { state ->
                state.copy(isResumeAd = true, skipped = false)
            }

            onResumeAd()
        }
    }

    companion object
}
