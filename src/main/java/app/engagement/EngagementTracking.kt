package app.engagement

import com.welredor.android.EventProperties

/**
 * Engagement of one view: events while it runs, periodic engagement while resumed, completion on
 * close.
 */
interface EngagementTracking {
    fun track(eventName: String, properties: EventProperties?)

    fun resume()

    fun close()

    /**
     * @param percentage the percent viewed in the range of 0 to 1
     */
    fun setPercentageViewed(percentage: Float)
}
