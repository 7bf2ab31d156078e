package app.core2

/**
 * Supplies the User-Agent sent with the SDK's requests.
 */
interface UserAgentProvider {
    fun userAgent(): String
}
