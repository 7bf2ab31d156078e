/*
 * Fetches the public IP as JSON; the absolute URL bypasses the Retrofit base URL.
 */
package com.seltetor.now.android.repositories.fetchip;

import io.reactivex.Single;

import retrofit2.http.GET;

import publicip.IpResponse;

public interface IPService {

    @GET("https://api64.ipify.org/?format=json")
    Single<IpResponse> getPublicIp();
}
