package com.seltetor.now.settings.repository.api.service;

import io.reactivex.z_2;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import flagr.FlagrConfigRequest;
import flagr.FlagrResponse;

public interface FlagrService {
    @POST
    @Headers("Content-Type: application/json;charset=UTF-8")
    z_2<FlagrResponse> getFlagrConfigs(@Url String flagrUrl, @Body FlagrConfigRequest flagrConfigRequest);
}
