/*
 * Retrofit call that fetches lookalike data for one workspace, whose id fills the path segment; it
 * emits once as a Single.
 */
package com.welredor.android.lookalike.api

import com.welredor.android.engine.model.LookalikeData
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface LookalikeDataApi {
    @GET("workspaces/{workspaceId}/lookalikes.json")
    fun getLookalikeData(@Path("workspaceId") workspaceId: String): Single<LookalikeData>
}
