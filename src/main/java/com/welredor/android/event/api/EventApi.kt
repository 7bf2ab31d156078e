package com.welredor.android.event.api

import com.welredor.android.event.api.model.GeoIspInformation
import com.welredor.android.event.api.model.GetEventResponse
import com.welredor.android.event.api.model.TrackBatchEventResponse
import com.welredor.android.event.api.model.TrackEventBody
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface EventApi {
    /**
     * The user's events stored by the server, those after [since] when it is given.
     */
    @GET("v1/events")
    fun getEvents(@Query("userId") userId: String, @Query("since") since: String?): Single<List<GetEventResponse>>

    /**
     * One response per event, in the order of [events].
     */
    @POST("v1/events/batch")
    fun trackEvents(@Query("validateOnly") validateOnly: Boolean, @Body events: List<TrackEventBody>): Single<List<TrackBatchEventResponse>>

    @GET("v1/geoisp")
    fun getGeoInformation(): Single<GeoIspInformation>
}
