package app.metrics

import arrow.core.toOption
import okhttp3.Interceptor
import okhttp3.Response

class RequestSizeInterceptor(val metricTracker: MetricTracker): Interceptor {
    // A request carrying the marker header has its Content-Length tracked under the metric named by
    // the header's value; the marker is removed before the request goes out.
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val shouldTrackMarker = request.header(METRIC_HEADER).toOption()

        // toIntOrNull yields null for a non-numeric Content-Length or one above Int.MAX_VALUE, and
        // then no size is tracked.
        return shouldTrackMarker.flatMap { metricName ->
            request.header("Content-Length").toOption()
                .flatMap { length -> length.toIntOrNull().toOption() }
                .map { metricName to it }
        }.fold({
            chain.proceed(request.newBuilder().removeHeader(METRIC_HEADER).build())
        }, { (metricName, size) ->
            metricTracker.trackMetric(Metric.MetricFactory.createCounter(metricName, size))

            val newRequest = request.newBuilder()
                .headers(request.headers.newBuilder().removeAll(METRIC_HEADER).build())
                .build()

            chain.proceed(newRequest)
        })
    }

    companion object {
        /**
         * Internal, so only code in this module can refer to the marker header name.
         */
        internal const val METRIC_HEADER = "TrackRequestSizeMetric"
    }
}
