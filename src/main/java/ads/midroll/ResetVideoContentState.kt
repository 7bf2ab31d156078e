/*
 * Hides the video, the finding status and the auto-play overlay in a ContentState with one update,
 * leaving every other field of the state as it was.
 */
package ads.midroll

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import pulse.ContentState
import logging.TimberLogger

class ResetVideoContentState {

    fun reset(videoContentState: MutableStateFlow<ContentState>) {
        TimberLogger.info("%s Resetting video content states.", TAG)
        videoContentState.update {
            it.copy(
                showVideo = false,
                showFindingStatus = false,
                showAutoPlayOverlay = false,
            )
        }
    }

    companion object {
        private const val TAG = "ResetVideoContentState"
    }
}
