package ads.midroll

import com.velmenix.pulse.o_2
import com.velmenix.pulse.r_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import logging.Logger2
import pulse.AdTypeState
import pulse.ContentState
import pulse.PulseAdsState

/**
 * Prepares ad state for a starting ad break, or skips a pre-roll break when content is resumed.
 */
class StartAdBreakUseCase {

    fun startAdBreak(
        adEntry: o_2?,
        isResume: Boolean,
        pulseAdsState: MutableStateFlow<PulseAdsState>,
        adTypeState: MutableStateFlow<AdTypeState>,
        resumePosition: Long,
        videoContentState: MutableStateFlow<ContentState>,
        startContentPlayback: () -> Unit
    ) {

        val logger = Logger2
        logger.info("%s startAdBreak called.", "StartAdBreakUseCase")

        // A pre-roll is dropped on resume only when the position is positive. b() is called on the
        // entry, and content starts without any ad state change.
        if (isResume && resumePosition > 0 && adEntry != null && adEntry.d() == r_2.b_2.PREROLL) {
            logger.info("%s Don't show pre roll ad on resume content.", "StartAdBreakUseCase")
            adEntry.b()
            startContentPlayback()
        } else {

            // A null entry outside the resume case changes no state.
            if (adEntry != null) {

                // Example: a() = 3 and c() = 2 give adIndex 1 and adCount 3.
                pulseAdsState.update { state ->
                    state.copy(
                        adIndex = adEntry.a() - adEntry.c(),
                        adCount = adEntry.a()
                    )
                }

                // Content counts as neither playing, paused nor finished during the break.
                videoContentState.update { state ->
                    state.copy(isPlaying = false, isPaused = false, playFinished = false) // Reset state
                }

                // Here, pre-roll and post-roll flags are only ever set, while the mid-roll flag is
                // reset to false for every other break type.
                if (adEntry.d() === r_2.b_2.PREROLL) {
                    adTypeState.value.setPreRoll(true)
                    logger.info("%s We have pre-roll ad to play.", "StartAdBreakUseCase")
                }
                if (adEntry.d() === r_2.b_2.MIDROLL) {
                    adTypeState.value.setMidRoll(true)
                    logger.info("%s We have mid-roll ad to play.", "StartAdBreakUseCase")
                } else {
                    adTypeState.value.setMidRoll(false)
                }
                if (adEntry.d() === r_2.b_2.POSTROLL) {
                    adTypeState.value.setPostRoll(true)
                    logger.info("%s We have post-roll ad to play.", "StartAdBreakUseCase")
                }
            }
        }
    }

    companion object
}
