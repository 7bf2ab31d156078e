package serialization

import logging.InternalLogger
import logging.logError

/**
 * Serializes one element for a batch writer.
 */
object SerializationHelper {
    /**
     * The serializer's text as UTF-8 bytes, or null when the serializer throws: the failure is
     * logged and the element is skipped.
     */
    @JvmStatic
    fun <T> serialize(serializer: EventSerializer<T>, element: T, internalLogger: InternalLogger): ByteArray? {
        return try {
            serializer.serialize(element).toByteArray(Charsets.UTF_8)
        } catch (e: Exception) {
            internalLogger.logError("Error serializing value for writing", e)
            null
        }
    }
}
