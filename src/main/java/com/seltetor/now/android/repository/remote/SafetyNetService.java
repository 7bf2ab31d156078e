/*
 * Declares the Retrofit calls for attestation. getNonce and verify go to the app backend with a
 * version path and a bearer token, while verifyWithGoogle posts the same request DTO straight to
 * Google's attestation API. Every call returns the raw response body as a String in an RxJava 1
 * Single.
 */
package com.seltetor.now.android.repository.remote;

import com.seltetor.now.android.repository.remote.json.verification.AttestationRequestDto;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

/**
 * Service to get a nonce and verify a given attestation token.
 */
public interface SafetyNetService {
    @Headers({"api-consumer: ExampleAppClient", "Content-Type: application/json;charset=UTF-8"})
    @GET("api/cs-mobile/{version}/verification/nonce")
    Single<String> getNonce(@Path("version") String version,
                            @Header(HEADER_AUTHORIZATION) String bearerToken);


    @Headers({"api-consumer: ExampleAppClient", "Content-Type: application/json;charset=UTF-8"})
    @POST("api/cs-mobile/{version}/verification/verify")
    Single<String> verify(@Path("version") String version,
                          @Header(HEADER_AUTHORIZATION) String bearerToken,
                          @Body AttestationRequestDto tokenRequest);

    /**
     * An absolute URL replaces the configured base URL. The API key travels as a query parameter,
     * and no fixed headers are added.
     */
    @POST("https://www.googleapis.com/androidcheck/v1/attestations/verify")
    Single<String> verifyWithGoogle(@Query("key") String apiKey,
                             @Body AttestationRequestDto attestationRequestDto);

    String HEADER_AUTHORIZATION = "Authorization";
}
