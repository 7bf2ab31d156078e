package com.welredor.android.state.api

import arrow.core.Option
import com.welredor.android.state.api.model.StateBody
import com.welredor.android.state.api.model.StateResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface QueryStateApi {
    /**
     * Sends the delta of the user's query states; the answer carries the merged states when the
     * server has newer ones for the user.
     */
    @POST("v1/state")
    fun synchroniseState(@Body body: StateBody, @Query("userChanged") userChanged: Boolean): Single<Option<StateResponse>>

    /**
     * Sends the query states of an earlier SDK version, kept by the user's device.
     */
    @POST("v1/state/legacy")
    fun synchroniseLegacyState(@Body body: StateBody, @Query("userChanged") userChanged: Boolean): Single<Option<StateResponse>>
}
