/*
 * endSession() does nothing beyond resuming the held session.
 */
package app.analytics

import app.memory.Resumable

interface SessionHost {
    val session: Resumable

    fun endSession(): Unit = session.resume()
}
