/*
 * Retrofit interface that posts a request body to a full URL given on each call and returns the
 * raw response body.
 */
package com.seltetor.now.deviceinfo.data.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ProvisioningService {

    @POST
    Call<ResponseBody> widevineProvisioning(@Url String url, @Body RequestBody body);



}
