package eventsink

import app.request.ByteArrayComparator
import batching.ElementSink
import com.google.gson.JsonObject
import logging.InternalLogger
import serialization.EventSerializer
import serialization.SerializationHelper

// This class is responsible for converting a JsonObject into a byte array
// and handing it to the provided writer.
// The synchronized block ensures that the write operation is thread-safe.

class ElementWriter(
    private val serializer: EventSerializer<JsonObject>,
    private val internalLogger: InternalLogger
) : ElementSink<JsonObject> {

    override fun write(writer: ByteArrayComparator, element: JsonObject): Boolean {
        // A null from serialize means the element could not be serialized, so false is returned
        // and the writer is never called.
        val bytes = SerializationHelper.serialize(serializer, element, internalLogger) ?: return false

        // Only the hand-off is locked, on this instance; serialization runs outside the lock.
        synchronized(this) {
            return writer.matches(bytes, null)
        }
    }
}
