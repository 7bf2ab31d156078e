/*
 * Retrofit declaration that POSTs for a watermark access token, with authorization and profile id
 * as headers and the channel tag as a query parameter.
 */
package com.seltetor.player.network;

import com.seltetor.player.dto.WatermarkAccessToken;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DstvWatermarkDataSource {

    @POST("api/dstv_now/play_stream/access_token")
    @Headers({"Content-Type: application/json"})
    Call<WatermarkAccessToken> getAccessToken(@Header("Authorization") String authorization
            , @Header("x-profile-id") String profileId
            , @Query("channel_tag") String channelTag);

}
