/*
 * Retrofit interface that GETs a catalogue from a full URL supplied per call, sending the session
 * value as Authorization, the profile id as x-profile-id, and fixed consumer and JSON headers.
 */
package com.seltetor.now.android.repositories;

import com.seltetor.now.android.pojos.rest.catalog.CatalogListDto;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

interface CatalogueService {

    @Headers({
        "api-consumer: DStvNowAndroid",
        "Content-Type: application/json;charset=UTF-8"
    })
    @GET
    Single<CatalogListDto> getVodCatalogue(@Header("Authorization") String auth,
            @Url String url,
            @Header("x-profile-id") String profileId
    );
}
