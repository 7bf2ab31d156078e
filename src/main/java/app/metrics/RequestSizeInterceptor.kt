package app.metrics

import c30.d0_2
import c30.w_2
import u8.f_2

class RequestSizeInterceptor(val metricTracker: MetricTracker): w_2 {
    // A request carrying the marker header has its Content-Length tracked under the metric named by
    // the header's value; the marker is removed before the request goes out.
    override fun intercept(chain: w_2.a_2): d0_2 {
        val request = chain.request()
        val shouldTrackMarker = f_2.c(request.d(METRIC_HEADER))

        // toIntOrNull yields null for a non-numeric Content-Length or one above Int.MAX_VALUE, and
        // then no size is tracked.
        return shouldTrackMarker.b { metricName ->
            f_2.c(request.d("Content-Length"))
                .b { length -> f_2.c(length.toIntOrNull()) }
                .d { metricName to it }
        }.fold({
            chain.a(request)
        }, { (metricName, size) ->
            metricTracker.track(Metric.MetricFactory.createCounter(metricName, size))

            val newRequest = request.i()
                .e(request.e().j().i(METRIC_HEADER).f())
                .b()

            chain.a(newRequest)
        })
    }

    companion object {
        /**
         * Internal, so only code in this module can refer to the marker header name.
         */
        internal const val METRIC_HEADER = "TrackRequestSizeMetric"
    }
}
