/*
 * Matches every pair of byte arrays: matches returns true whatever it is given.
 */
package batching

import app.request.ByteArrayComparator

internal class AcceptingEventFilter : ByteArrayComparator {
    override fun matches(event: ByteArray, other: ByteArray?): Boolean = true
}
