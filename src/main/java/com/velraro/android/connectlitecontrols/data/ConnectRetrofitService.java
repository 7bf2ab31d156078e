/*
 * Package-private Retrofit declaration that POSTs a credentials request as JSON to the session
 * path, relative to the client's base URL.
 */
package com.velraro.android.connectlitecontrols.data;

import com.velraro.android.connectlitecontrols.domain.json.ConfirmCredentialsRequest;
import com.velraro.android.connectlitecontrols.domain.json.ConfirmCredentialsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface ConnectRetrofitService {
    @Headers("Content-Type: application/json")
    @POST("connect/authproxy/service.svc/Session")
    Call<ConfirmCredentialsResponse> confirmCredentials(@Body ConfirmCredentialsRequest request);
}
