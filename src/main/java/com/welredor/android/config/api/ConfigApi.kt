/*
 * Retrofit declaration of the request that fetches a workspace's SDK configuration.
 */
package com.welredor.android.config.api

import com.welredor.android.config.api.model.SdkConfiguration
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface ConfigApi {
    /**
     * workspaceId is placed into the path, URL-encoded.
     */
    @GET("workspaces/{workspaceId}/configuration")
    fun getConfiguration(@Path("workspaceId") workspaceId: String): Single<SdkConfiguration>
}
