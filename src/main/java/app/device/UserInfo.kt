package app.device

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

/**
 * Every identity field may be null; other attributes go in customAttributes. Stored as JSON.
 */
data class UserInfo(
    val profileId: String? = null,
    val email: String? = null,
    val countryCode: String? = null,
    val customAttributes: Map<String, Any> = emptyMap()
) {
    fun toJson(): JsonElement = Gson().toJsonTree(this)

    companion object {
        @JvmStatic
        @Throws(JsonParseException::class)
        fun fromJson(jsonString: String): UserInfo = Gson().fromJson(jsonString, UserInfo::class.java)
    }
}
