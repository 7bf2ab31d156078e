package network

import c30.b0_2
import c30.d0_2
import c30.d_2
import c30.w_2
import java.util.concurrent.TimeUnit

object NoTimeoutInterceptor : w_2 {

    override fun intercept(chain: w_2.a_2): d0_2 =
        chain.a(withoutTimeouts(chain.request()))

    /**
     * Every request passing through is rebuilt with a d_2 given zero seconds.
     */
    private fun withoutTimeouts(request: b0_2): b0_2 =
        request.i()
            .c(d_2.a_2()
                .c(0, TimeUnit.SECONDS)
                .a())
            .b()

}
