package app.engine

import java.util.Date

/**
 * The time of the newest event fetched from the server for a user.
 */
interface LatestFetchedEventTimeRepository {
    fun getLatestFetchedEventTime(userId: String): Date?

    fun setLatestFetchedEventTime(userId: String, date: Date?)
}
