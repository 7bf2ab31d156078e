package ads.midroll

import k20.StateStore
import pulse.ContentState
import w60.Logger2

class ResetVideoContentState {

    fun reset(videoContentState: StateStore<ContentState>) {
        Logger2.instance.info("%s Resetting video content states.", TAG)
        // Hides the video, finding status and autoplay overlay; other content state fields keep
        // their values.
        videoContentState.update {
            copy(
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
