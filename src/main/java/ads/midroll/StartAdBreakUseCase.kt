package ads.midroll

import com.velmenix.pulse.AdEntry
import com.velmenix.pulse.AdRequestSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import logging.TimberLogger
import pulse.AdTypeState
import pulse.ContentState
import pulse.PulseAdsState

/**
 * Prepares ad state for a starting ad break, or skips a pre-roll break when content is resumed.
 */
class StartAdBreakUseCase {

    fun startAdBreak(
        adEntry: AdEntry?,
        isResume: Boolean,
        pulseAdsState: MutableStateFlow<PulseAdsState>,
        adTypeState: MutableStateFlow<AdTypeState>,
        resumePosition: Long,
        videoContentState: MutableStateFlow<ContentState>,
        startContentPlayback: () -> Unit
    ) {

        TimberLogger.info("%s startAdBreak called.", "StartAdBreakUseCase")

        // A pre-roll is dropped on resume only when the position is positive. reset() is called on
        // the entry, and content starts without any ad state change.
        if (isResume && resumePosition > 0 && adEntry != null && adEntry.type == AdRequestSettings.BreakType.PREROLL) {
            TimberLogger.info("%s Don't show pre roll ad on resume content.", "StartAdBreakUseCase")
            adEntry.reset()
            startContentPlayback()
        } else {

            // A null entry outside the resume case changes no state.
            if (adEntry != null) {

                // Example: a count of 3 and an index of 2 give currentAdCount 1 and totalAdsCount 3.
                pulseAdsState.update { state ->
                    state.copy(
                        currentAdCount = adEntry.count - adEntry.index,
                        totalAdsCount = adEntry.count
                    )
                }

                // Content counts as neither playing, paused nor finished during the break.
                videoContentState.update { state ->
                    state.copy(isPlaying = false, isPaused = false, playFinished = false) // Reset state
                }

                // Here, pre-roll and post-roll flags are only ever set, while the mid-roll flag is
                // reset to false for every other break type.
                if (adEntry.type === AdRequestSettings.BreakType.PREROLL) {
                    adTypeState.value.setPreRoll(true)
                    TimberLogger.info("%s We have pre-roll ad to play.", "StartAdBreakUseCase")
                }
                if (adEntry.type === AdRequestSettings.BreakType.MIDROLL) {
                    adTypeState.value.setMidRoll(true)
                    TimberLogger.info("%s We have mid-roll ad to play.", "StartAdBreakUseCase")
                } else {
                    adTypeState.value.setMidRoll(false)
                }
                if (adEntry.type === AdRequestSettings.BreakType.POSTROLL) {
                    adTypeState.value.setPostRoll(true)
                    TimberLogger.info("%s We have post-roll ad to play.", "StartAdBreakUseCase")
                }
            }
        }
    }

    companion object
}
