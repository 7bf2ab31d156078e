/*
 * Turns a serialized NDK crash string into a PlaybackRepository through fromJson, or returns null
 * if parsing fails. JSON parse errors and illegal-state errors are both caught and logged, and the
 * full input string is formatted into the message with the US locale. Any other exception reaches
 * the caller.
 */
package app.rum.ndk

import com.google.gson.JsonParseException
import persistence.Deserializer
import logging.InternalLogger
import logging.logError
import java.util.Locale

class NdkCrashInfoParser(private val internalLogger: InternalLogger) : Deserializer<PlaybackRepository> {
    override fun deserialize(model: String): PlaybackRepository? {
        var ndkCrashData: PlaybackRepository? = null
        try {
            ndkCrashData = PlaybackRepository.fromJson(model)
        } catch (e: JsonParseException) {
            internalLogger.logError(
                String.format(Locale.US, "Error while trying to deserialize the serialized NDK Crash info: %s", model),
                e
            )
        } catch (e: IllegalStateException) {
            internalLogger.logError(
                String.format(Locale.US, "Error while trying to deserialize the serialized NDK Crash info: %s", model),
                e
            )
        }
        return ndkCrashData
    }

    companion object {
    }
}
