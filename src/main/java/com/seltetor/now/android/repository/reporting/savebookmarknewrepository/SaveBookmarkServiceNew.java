/*
 * Declares the Retrofit call that posts a bookmark and returns the server's answer as an RxJava
 * Single, which emits one result or an error.
 */
package com.seltetor.now.android.repository.reporting.savebookmarknewrepository;

import com.seltetor.now.android.repository.remote.json.BookMarkResponseDto;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit defined service to save a user bookmark against an asset for the API.
 */

public interface SaveBookmarkServiceNew {

    /**
     * The version argument fills the path segment. Token, auth method and profile id travel as
     * headers, and the request body uses the same DTO type as the response.
     */
    @Headers({"api-consumer: DStvNowAndroid", "Content-Type: application/json;charset=UTF-8"})
    @POST("api/cs-mobile/bookmark-manager/{version}/saveBookmark")
    Single<BookMarkResponseDto> saveBookmark(
            @Header("Authorization") String token,
            @Path("version") String version,
            @Header("X-Auth-Method") String service,
            @Body BookMarkResponseDto bookMarkRequestDto,
            @Header("x-profile-id") String profileIdHeader);

}
