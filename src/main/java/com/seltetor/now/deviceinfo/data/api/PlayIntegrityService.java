/*
 * Retrofit interface for a device integrity check, written in the Java form of Kotlin suspend
 * functions, with a Continuation as the last parameter. One call asks for a nonce for a platform
 * id and gets it as a string. The other sends the resulting token and gets a boolean verdict. All
 * values go as query parameters, not as a request body.
 */
package com.seltetor.now.deviceinfo.data.api;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PlayIntegrityService {

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @POST("api/android_integrity/nonce")
    Object getIntegrityNonce(
                    @Query("platform_id") String platformId,
                    Continuation<? super Response<String>> continuation
            );

    /**
     * The platform id goes in the "app" query parameter here, not "platform_id".
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @POST("api/android_integrity/verifyToken")
    Object sendIntegrityToken(
            @Query("token") String integrityToken, @Query("app") String platformId, Continuation<? super Response<Boolean>> continuation
    );


}
