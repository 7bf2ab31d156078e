package app.tracking

import com.welredor.android.EventProperties

/**
 * Tracking of one page, ended by close.
 */
interface PageEventTracker {
    fun track(eventName: String, properties: EventProperties?)

    fun close()
}

/**
 * A page's id: the value it is made from.
 */
fun pageIdOf(value: String): String = value
