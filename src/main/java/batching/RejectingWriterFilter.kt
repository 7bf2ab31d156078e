package batching

import app.request.ByteArrayComparator

/**
 * Rejects every element: write returns false whatever the writer or element.
 */
internal class RejectingWriterFilter<T : Any> : ElementSink<T> {
    override fun write(writer: ByteArrayComparator, element: T): Boolean = false
}
