package network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class JitterInterceptor(
    private val jitterTimeEnd: Lazy<Long>,
    private val currentTimeFunc: () -> Long
) : Interceptor {

    /**
     * jitterTimeEnd is computed once, on first request; calls fail fast until that time.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        if (jitterTimeEnd.value > currentTimeFunc()) {
            // Don't attempt call if we are still inside the jitter period
            throw IOException()
        } else {
            // Proceed with call
            chain.proceed(chain.request())
        }

}
