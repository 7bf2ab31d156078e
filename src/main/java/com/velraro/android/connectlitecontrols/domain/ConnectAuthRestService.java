/*
 * Declares a Retrofit client for one token-refresh endpoint in two forms. Both post an
 * AccessTokenRefreshRequestDto as the JSON body and decode the reply into
 * AccessTokenRefreshResponseDto. They differ only in how the caller receives the result.
 */
package com.velraro.android.connectlitecontrols.domain;

import com.velraro.android.connectlitecontrols.domain.json.AccessTokenRefreshRequestDto;
import com.velraro.android.connectlitecontrols.domain.json.AccessTokenRefreshResponseDto;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ConnectAuthRestService {

    /**
     * Returns an unstarted Call: execute() blocks, enqueue() runs asynchronously, and each Call
     * runs only once, so a retry needs clone().
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("connect/connect-authtoken/v2/accesstoken/refresh")
    Call<AccessTokenRefreshResponseDto> refreshAccessTokenJWTNew(@Body AccessTokenRefreshRequestDto accessTokenRefreshRequestDto);

    /**
     * Emits one response or one error; a Single return type needs an RxJava call adapter
     * registered on the Retrofit instance.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("connect/connect-authtoken/v2/accesstoken/refresh")
    Single<AccessTokenRefreshResponseDto> refreshAccessTokenJWT(@Body AccessTokenRefreshRequestDto accessTokenRefreshRequestDto);
}
