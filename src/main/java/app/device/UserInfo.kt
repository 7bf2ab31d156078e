package app.device

/**
 * Every identity field may be null; other attributes go in customAttributes.
 */
data class UserInfo(
    val profileId: String?,
    val email: String?,
    val countryCode: String?,
    val customAttributes: Map<String, Any>
)
