/*
 * Retrofit RxJava 2 declaration that POSTs a JSON flag-config request to a URL given per call,
 * with no base path, and emits the parsed response once.
 */
package com.seltetor.now.settings.repository.api.service;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import model.FlagrConfigRequest;
import model.FlagrResponse;

public interface FlagrService {
    @POST
    @Headers("Content-Type: application/json;charset=UTF-8")
    Single<FlagrResponse> getFlagrConfigs(@Url String flagrUrl, @Body FlagrConfigRequest flagrConfigRequest);
}
