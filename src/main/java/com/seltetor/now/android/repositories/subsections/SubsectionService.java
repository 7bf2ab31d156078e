/*
 * Retrofit declaration that fetches one subsection from a full URL supplied by the caller, sending
 * the authorization token, the profile id in x-profile-id, and fixed consumer and JSON
 * content-type headers.
 */
package com.seltetor.now.android.repositories.subsections;

import com.seltetor.now.android.pojos.Subsection;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface SubsectionService {

    @Headers({"api-consumer: DStvNowAndroid", "Content-Type: application/json;charset=UTF-8"})
    @GET
    Single<Subsection> getSubsection(@Header("Authorization") String accessToken,
                                       @Url String urlString,
                                       @Header("x-profile-id") String profileId);
}
