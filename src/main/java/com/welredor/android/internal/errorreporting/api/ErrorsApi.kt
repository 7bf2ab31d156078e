/*
 * Retrofit declaration that posts stored errors together in one request.
 */
package com.welredor.android.internal.errorreporting.api

import errorlog.ErrorEntity
import retrofit2.http.Body
import retrofit2.http.POST

interface ErrorsApi {
    /**
     * A suspend call: a failed response throws rather than returning.
     */
    @POST("v2/errors")
    suspend fun reportErrors(@Body errors: List<ErrorEntity>)
}
