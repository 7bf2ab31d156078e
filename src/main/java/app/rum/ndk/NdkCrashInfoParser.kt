package app.rum.ndk

import com.google.gson.JsonParseException
import fc.LoggingUtils
import lb.Deserializer
import zb.InternalLogger
import java.util.Locale

/**
 * Parses serialized NDK crash info. A JsonParseException or IllegalStateException is logged with
 * the full input and gives null; any other exception propagates to the caller.
 */
class NdkCrashInfoParser(private val internalLogger: InternalLogger) : Deserializer<PlaybackRepository> {
    override fun deserialize(model: String): PlaybackRepository? {
        var ndkCrashData: PlaybackRepository? = null
        try {
            ndkCrashData = PlaybackRepository.fromJson(model)
        } catch (e: JsonParseException) {
            LoggingUtils.logError(
                internalLogger,
                String.format(Locale.US, "Error while trying to deserialize the serialized NDK Crash info: %s", model),
                e
            )
        } catch (e: IllegalStateException) {
            LoggingUtils.logError(
                internalLogger,
                String.format(Locale.US, "Error while trying to deserialize the serialized NDK Crash info: %s", model),
                e
            )
        }
        return ndkCrashData
    }

    companion object {
    }
}
