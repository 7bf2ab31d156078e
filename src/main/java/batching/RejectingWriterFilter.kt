package batching

import app.request.ByteArrayComparator

/**
 * Rejects every element: shouldWrite returns false whatever the writer or element.
 */
internal class RejectingWriterFilter<T : Any> : ElementSink<T> {
    override fun shouldWrite(writer: ByteArrayComparator, element: T): Boolean = false
}
