package app.rum.ndk

import com.google.gson.JsonParser

/**
 * Crash info that the native crash handler wrote: the signal, when it happened and its stack.
 */
data class PlaybackRepository(
    val signal: Int,
    val timestamp: Long,
    val signalName: String,
    val message: String,
    val stacktrace: String
) {
    companion object {
        /** Throws JsonParseException or IllegalStateException when the text is not such an object. */
        @JvmStatic
        fun fromJson(json: String): PlaybackRepository {
            val jsonObject = JsonParser.parseString(json).asJsonObject
            return PlaybackRepository(
                jsonObject.get("signal").asInt,
                jsonObject.get("timestamp").asLong,
                jsonObject.get("signal_name").asString,
                jsonObject.get("message").asString,
                jsonObject.get("stacktrace").asString
            )
        }
    }
}
