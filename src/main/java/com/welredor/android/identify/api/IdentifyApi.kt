/*
 * Retrofit declaration that sends the user's id and aliases to be identified.
 */
package com.welredor.android.identify.api

import com.welredor.android.identify.api.model.IdentifyBody
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface IdentifyApi {
    /**
     * The answer has the same shape as the request.
     */
    @POST("v1/identify")
    fun identify(@Body body: IdentifyBody): Single<IdentifyBody>
}
