/*
 * Returns the system http.agent property, read once on first use, else a fixed string.
 */
package app.core2

internal class UserAgentProviderImpl : UserAgentProvider {
    private val agent = lazy {
        System.getProperty("http.agent") ?: "Android SDK 1.6.0-NON-MINIFIED"
    }

    override fun userAgent(): String = agent.value
}
