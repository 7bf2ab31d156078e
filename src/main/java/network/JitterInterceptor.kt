package network

import c30.d0_2
import c30.w_2
import java.io.IOException

class JitterInterceptor(
    private val jitterTimeEnd: Lazy<Long>,
    private val currentTimeFunc: () -> Long
) : w_2 {

    /**
     * jitterTimeEnd is computed once, on first request; calls fail fast until that time.
     */
    override fun intercept(chain: w_2.a_2): d0_2 =
        if (jitterTimeEnd.value > currentTimeFunc()) {
            // Don't attempt call if we are still inside the jitter period
            throw IOException()
        } else {
            // Proceed with call
            chain.a(chain.request())
        }

}
