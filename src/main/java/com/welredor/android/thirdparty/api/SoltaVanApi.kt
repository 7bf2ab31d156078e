/*
 * Retrofit endpoints for third-party segment data: one posts aliases and emits the segments
 * grouped by provider, and the other reports a usage and completes with no data.
 */
package com.welredor.android.thirdparty.api

import com.welredor.android.thirdparty.api.model.SoltaVanBody
import com.welredor.android.thirdparty.api.model.SoltaVanUsageBody
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface SoltaVanApi {
    /**
     * The third-party segments of each provider for the given aliases.
     */
    @POST("v1/tpd")
    fun getData(@Body body: SoltaVanBody): Single<Map<String, List<String>>>

    @POST("v1/tpd/usage")
    fun reportUsage(@Body body: SoltaVanUsageBody): Completable
}
