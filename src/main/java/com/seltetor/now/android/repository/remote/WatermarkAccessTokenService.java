/*
 * Declares one POST that fetches a watermark access token. It sends the bearer token and profile
 * id as headers and the content id as the channel_tag query parameter, with no request body.
 */
package com.seltetor.now.android.repository.remote;

import com.seltetor.now.android.pojos.WatermarkAccessToken;

import io.reactivex.Single;

import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * retrofit API interface for getting watermark access token
 */

public interface WatermarkAccessTokenService {

    String HEADER_AUTHORIZATION = "Authorization";
    /**
     * Companion repeats these names with equal values, so change both together.
     */
    String HEADER_PROFILE = "x-profile-id";
    // Kotlin companion instance
    Companion Companion = WatermarkAccessTokenService.Companion.$$INSTANCE;


    /**
     * The Single fails on a non-2xx reply, because the result is the converted token rather than a
     * Response.
     */
    @Headers({"api-consumer: ExampleAppClient", "Content-Type: application/json;charset=UTF-8"})
    @POST("api/example_app/play_stream/access_token")
    Single<WatermarkAccessToken> getAccessToken(
            @Header(HEADER_AUTHORIZATION) String bearerToken,
            @Header(HEADER_PROFILE) String profileId,
            @Query("channel_tag") String contentId);

    final class Companion {
        public static final String HEADER_AUTHORIZATION = "Authorization";
        public static final String HEADER_PROFILE = "x-profile-id";
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
