/*
 * Serializes each Ad and hands the bytes to the supplied writer, returning that call's Boolean
 * result.
 */
package app.batch

import app.request.ByteArrayComparator
import batching.ElementSink
import logging.InternalLogger
import model.Ad
import serialization.EventSerializer
import serialization.SerializationHelper

class SerializingWriter(
    private val serializer: EventSerializer<Ad>, private val internalLogger: InternalLogger) : ElementSink<Ad> {

    override fun write(writer: ByteArrayComparator, element: Ad): Boolean {
        // If serialization yields null, write returns false and the writer is never called.
        val data = SerializationHelper.serialize(serializer, element, internalLogger) ?: return false
        // Only the writer call is locked on this sink; serialization runs outside the lock.
        return synchronized(this) {
            writer.matches(data, null)
        }
    }
}
