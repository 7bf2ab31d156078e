package com.welredor.android.event.api

import com.welredor.android.event.api.model.WatsonInformation
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface WatsonApi {
    /**
     * The content analysis of the page at [url]; [cached] lets the server answer from its cache.
     */
    @GET("v1/watson")
    fun getWatsonInformation(@Query("url") url: String, @Query("cached") cached: Boolean): Single<WatsonInformation>
}
