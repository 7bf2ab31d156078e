/*
 * Retrofit declarations of the three engine downloads for one workspace, each returned as the raw
 * response body.
 */
package com.welredor.android.engine.api

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The workspace's engine script, served as plain text.
 */
interface ScriptApi {
    @GET("workspaces/{workspaceId}/event-sync.js")
    fun getEventSyncScript(@Path("workspaceId") workspaceId: String): Single<String>

    @GET("workspaces/{workspaceId}/state-sync.js")
    fun getStateSyncScript(@Path("workspaceId") workspaceId: String): Single<String>

    /**
     * The body is JSON, yet it is still returned as a String for the caller to parse.
     */
    @GET("workspaces/{workspaceId}/state-sync.json")
    fun getNativeStateSyncJson(@Path("workspaceId") workspaceId: String): Single<String>
}
