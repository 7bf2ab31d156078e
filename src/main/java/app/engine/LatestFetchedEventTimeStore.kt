/*
 * Stores one latest fetched event time, tagged with the user id it belongs to, in a single
 * repository slot.
 */
package app.engine

import app.core2.Repository
import arrow.core.Option
import java.util.Date

internal class LatestFetchedEventTimeStore(
    private val latestFetchedEventTimes: Repository<Pair<String, Date>>
) : LatestFetchedEventTimeRepository {

    /**
     * Returns null when nothing is stored or when the stored pair belongs to another user.
     */
    override fun getLatestFetchedEventTime(userId: String): Date? =
            Option.fromNullable(latestFetchedEventTimes.get())
                .filter { (savedUserId, _) -> savedUserId == userId }
                .map { (_, date) -> date }
                .getOrNull()

    override fun setLatestFetchedEventTime(userId: String, date: Date?) {
        latestFetchedEventTimes.set(date?.let { userId to it })
    }
}
