/*
 * Parses stored JSON strings back into UserInfo objects, logging parse failures and swallowing
 * them.
 */
package userinfo

import com.google.gson.JsonParseException
import logging.InternalLogger
import logging.logError
import app.device.UserInfo
import persistence.Deserializer
import java.util.Locale

internal class UserInfoDeserializer(private val internalLogger: InternalLogger) :
    Deserializer<UserInfo> {

    override fun deserialize(model: String): UserInfo? {
        return try {
            UserInfo.fromJson(model)
        } catch (e: JsonParseException) {
            // A JsonParseException is logged with the raw input included, and null is returned, so
            // callers must treat null as unreadable data; other exception types still propagate.
            internalLogger.logError(
                String.format(
                    Locale.US,
                    CAN_T_DESERIALIZE_USER_INFO, model
                ), e
            )
            null
        }
    }

    companion object {
        const val CAN_T_DESERIALIZE_USER_INFO = "Error while trying to deserialize the serialized UserInfo: %s"
    }
}
