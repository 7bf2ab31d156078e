package app.request

/**
 * An HTTP request with headers, body and content type
 */
data class Request(
    val id: String,
    val description: String,
    val url: String,
    val headers: Map<String, String?>,
    val body: ByteArray,
    val contentType: String?
)
