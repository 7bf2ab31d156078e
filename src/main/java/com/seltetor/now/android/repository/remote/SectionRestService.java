/*
 * Declares one GET whose full or relative address is chosen per call through @Url. A relative
 * value resolves against the base URL, and the body converts to SectionListDto.
 */
package com.seltetor.now.android.repository.remote;

import com.seltetor.now.android.pojos.rest.SectionListDto;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Url;

public interface SectionRestService {

    String HEADER_AUTHORIZATION = "Authorization";

    @GET
    @Headers("Content-Type: application/json;charset=UTF-8")
    Single<SectionListDto> retrieveTabs(
            @Header(HEADER_AUTHORIZATION) String authorizationHeader,
            @Url String url);
}
