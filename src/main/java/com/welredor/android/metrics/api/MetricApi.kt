/*
 * Posts a metrics body to v1/metrics through Retrofit; a null sessionId leaves the query parameter
 * out, and success carries no data.
 */
package com.welredor.android.metrics.api

import com.welredor.android.metrics.api.models.MetricBody
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface MetricApi {
    @POST("v1/metrics")
    fun trackMetrics(@Query("sessionId") sessionId: String?, @Body body: MetricBody): Completable
}
