/*
 * Retrofit declaration that posts a single error report.
 */
package com.welredor.android.errorreporting.api

import com.welredor.android.errorreporting.api.model.ReportErrorBody
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

interface ErrorApi {
    /**
     * The Completable completes on success and ignores any response body.
     */
    @POST("v1/errors")
    fun reportError(@Body body: ReportErrorBody): Completable
}
