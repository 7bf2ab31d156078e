package com.seltetor.player.downloads.network;

import downloads.DownloadContentRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DownloadContentRemoteDataSource {

    /**
     * Authorization and profile id go as per-call headers; the request itself is a JSON body.
     */
    @POST("key-meta/{contentId}")
    @Headers({"Content-Type: application/json"})
    Call<Object> getDownloadResponse(@Header("Authorization") String authorization, @Header("x-profile-id") String profileId, @Body DownloadContentRequest data);
}
