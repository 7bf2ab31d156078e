package network

import app.core2.UserAgentProvider
import c30.b0_2
import c30.d0_2
import c30.w_2
import clientinfo.PlatformProvider

class HeadersInterceptor(
    private val userAgentProvider: UserAgentProvider,
    private val platformProvider: PlatformProvider,
    private val apiKey: String,
    private val applicationId: String,
) : w_2 {

    override fun intercept(chain: w_2.a_2): d0_2 {
        // Every request gets this same header set; user agent and platform are read again per
        // request.
        val options: b0_2 = chain.request()
        val withHeaders: b0_2 = options.i()
            .a("User-Agent", userAgentProvider.userAgent())
            .a("X-API-Key", apiKey)
            .a("X-Platform", platformProvider.platform.headerValue())
            .a("X-Application-Id", applicationId)
            .a("X-Version", "1.6.0-NON-MINIFIED (38)")
            .a("Content-Type", "application/json")
            .b()
        return chain.a(withHeaders)
    }

}
