package network

import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object NoTimeoutInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(withoutTimeouts(chain.request()))

    /**
     * Every request passing through is rebuilt with a CacheControl whose max age is zero seconds.
     */
    private fun withoutTimeouts(request: Request): Request =
        request.newBuilder()
            .cacheControl(CacheControl.Builder()
                .maxAge(0, TimeUnit.SECONDS)
                .build())
            .build()

}
