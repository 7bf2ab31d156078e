package app.engagement

/**
 * Internal state of engagement
 */
internal sealed class ViewEngagementState {
    /**
     * Idle state, where engagement is not running
     */
    object Idle : ViewEngagementState()
    /**
     * Paused and Resumed both count as running, so events are sent in either; only Idle drops
     * them.
     */
    sealed class Running : ViewEngagementState() {
        abstract val accumulatedTime: Long
        /**
         * Number of engagement intervals already reported; resume continues numbering from here.
         */
        abstract val accumulatedIntervals: Long
        /**
         * Only ever raised by setPercentageViewed, never lowered.
         */
        abstract val percentageViewed: Float

        /**
         * Running state when engagement is paused.
         *
         * @property accumulatedTime the total accumulated time that engagement has been running
         * @property accumulatedIntervals the total intervals that engagement has been running
         * @property percentageViewed the maximum percentage that engagement has been viewed
         */
        data class Paused(
                override val accumulatedTime: Long,
                override val accumulatedIntervals: Long,
                override val percentageViewed: Float
        ) : Running()

        /**
         * Running state when engagement is running
         *
         * @property resumedTimeStamp the time that this engagement started being tracked
         * @property accumulatedTime the total accumulated time that engagement has been running
         * @property accumulatedIntervals the total intervals that engagement has been running
         * @property percentageViewed the maximum percentage that engagement has been viewed
         */
        data class Resumed(
                val resumedTimeStamp: Long,
                override val accumulatedTime: Long,
                override val accumulatedIntervals: Long,
                override val percentageViewed: Float
        ) : Running()
    }
}
