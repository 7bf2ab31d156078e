package batching

import app.request.ByteArrayComparator

/**
 * Hands an element to a batch writer; false when the element was not written.
 */
interface ElementSink<T : Any> {
    fun write(writer: ByteArrayComparator, element: T): Boolean
}
