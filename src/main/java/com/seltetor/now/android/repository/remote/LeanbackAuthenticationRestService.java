/*
 * Declares the Retrofit POST calls that register a lean-back device and verify it, both returning
 * RxJava 2 Singles.
 */
package com.seltetor.now.android.repository.remote;

import com.seltetor.now.android.pojos.rest.LeanbackVerificationRequestDto;
import com.seltetor.now.android.pojos.rest.LeanbackVerificationResponseDto;
import com.seltetor.now.android.repository.remote.json.authentication.LeanbackRegistrationRequestDto;
import com.seltetor.now.android.repository.remote.json.authentication.LeanbackRegistrationResponseDto;

import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LeanbackAuthenticationRestService {
    /**
     * No Authorization header is sent. The Single emits the converted body and fails with an HTTP
     * error on any non-2xx status.
     */
    @POST("api/lean-back-otp/device/registration")
    Single<LeanbackRegistrationResponseDto> registerDevice(
            @Body LeanbackRegistrationRequestDto tokenRequest);


    /**
     * Wrapping the result in Response makes non-2xx replies arrive as values, whose code and error
     * body the caller must check.
     */
    @POST("api/lean-back-otp/device/verification")
    Single<Response<LeanbackVerificationResponseDto>> verifyDevice(
            @Header("Authorization") String bearerToken,
            @Body LeanbackVerificationRequestDto tokenRequest);
}
