package com.seltetor.now.deviceinfo.data.api;

import h20.r0_2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ProvisioningService {

    @POST
    r0_2<Response<ResponseBody>> widevineProvisioning(@Url String url, @Body RequestBody body);



}
