/*
 * Rewrites each outgoing request with client identification headers before passing it down the
 * OkHttp chain. User agent and platform are read from their providers on every request; the other
 * values are fixed.
 */
package network

import app.core2.UserAgentProvider
import clientinfo.PlatformProvider
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeadersInterceptor(
    private val userAgentProvider: UserAgentProvider,
    private val platformProvider: PlatformProvider,
    private val apiKey: String,
    private val applicationId: String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val options: Request = chain.request()
        // header replaces any value already set under the same name.
        val withHeaders: Request = options.newBuilder()
            .header("User-Agent", userAgentProvider.userAgent())
            .header("X-API-Key", apiKey)
            .header("X-Platform", platformProvider.platform.getValue())
            .header("X-Application-Id", applicationId)
            .header("X-Version", "1.6.0-NON-MINIFIED (38)")
            .header("Content-Type", "application/json")
            .build()
        return chain.proceed(withHeaders)
    }

}
