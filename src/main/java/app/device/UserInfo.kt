package app.device

/**
 * Every identity field may be null; other attributes go in additionalProperties.
 */
data class UserInfo(
    val id: String?,
    val name: String?,
    val email: String?,
    val additionalProperties: Map<String, Any>
)
