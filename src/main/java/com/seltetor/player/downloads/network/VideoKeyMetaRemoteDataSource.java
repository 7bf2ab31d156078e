/*
 * Retrofit declarations that fetch key metadata by content id and post raw octet-stream bytes to a
 * license URL supplied per call.
 */
package com.seltetor.player.downloads.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface VideoKeyMetaRemoteDataSource {
    @GET("key-meta/{contentId}")
    @Headers({ "Content-Type: application/json" })
    Call<Object> getVideoKeyMetaData(@Path("contentId") String contentId);


    /**
     * The response body comes back as raw ResponseBody, not decoded.
     */
    @POST
    @Headers({"Content-Type: application/octet-stream"})
    Call<ResponseBody> getLicense(@Url String url, @Body RequestBody requestBody);

}
