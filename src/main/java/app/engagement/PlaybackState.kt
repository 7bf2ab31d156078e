/*
 * Models playback as playing or stopped. A paused play keeps its paused position, and a resumed
 * play keeps its resume time and position. Both keep the furthest position reached.
 */
package app.engagement

internal sealed class PlaybackState {
    sealed class Playing(open val maxPosition: Long) : PlaybackState() {
        data class Paused(override val maxPosition: Long, val pausedPosition: Long) : Playing(maxPosition)
        data class Resumed(
            val resumedTimestamp: Long,
            val resumedPosition: Long,
            override val maxPosition: Long
        ) : Playing(maxPosition)
    }

    object Stopped : PlaybackState()
}
