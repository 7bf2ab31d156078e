package com.seltetor.player.downloads.network;

import downloads.DownloadContentRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DownloadContentRemoteDataSource {

    /**
     * Authorization and profile id go as per-call headers, contentId fills the {contentId} path
     * segment; the request itself is a JSON body.
     */
    @POST("key-meta/{contentId}")
    @Headers({"Content-Type: application/json"})
    Call<Object> getDownloadResponse(@Header("Authorization") String authorization, @Header("x-profile-id") String profileId, @Path("contentId") String contentId, @Body DownloadContentRequest data);
}
