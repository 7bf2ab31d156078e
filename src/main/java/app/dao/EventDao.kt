package app.dao

import app.events.Event2

interface EventDao {
    /**
     * Inserts the events, then drops the oldest so that at most maxEvents stay stored.
     */
    fun insertLimited(maxEvents: Int, vararg events: Event2)
}
