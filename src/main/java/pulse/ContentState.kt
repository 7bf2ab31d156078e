package pulse

/**
 * Playback state of the video content around its ads.
 */
data class ContentState(
    var isStarted: Boolean = false,
    var isPlaying: Boolean = false,
    var isPaused: Boolean = false,
    var isFinished: Boolean = false,
    var playFinished: Boolean = false,
    var isError: Boolean = false,
    var showVideo: Boolean = false,
    var showFindingStatus: Boolean = false,
    var showAutoPlayOverlay: Boolean = false
) {
    /**
     * Content that has not started yet can start.
     */
    fun isReadyToStart(): Boolean = !isStarted
}
