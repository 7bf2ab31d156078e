/*
 * Retrofit declarations that save and fetch playback bookmarks; both send authorization, auth
 * method and profile id as headers and put the API version in the path.
 */
package com.seltetor.player.network;

import com.seltetor.player.dto.BookMarkDto;

import kotlin.coroutines.Continuation;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BookmarkService {

    /**
     * Sends the bookmark as the JSON body and expects a bookmark back; the api-consumer header is
     * fixed on every request.
     */
    @POST("api/cs-mobile/bookmark-manager/{version}/saveBookmark")
    @Headers({"api-consumer: DStvNowAndroid", "Content-Type: application/json;charset=UTF-8"})
    Call<BookMarkDto> saveBookmark(
            @Header("Authorization") String authorization
            , @Path("version") String version
            , @Header("X-Auth-Method") String authMethod
            , @Body BookMarkDto bookMarkDto
            , @Header("x-profile-id") final String profileId);

    /**
     * The Continuation parameter and Object return are the Kotlin suspend-function shape, so this
     * suspends until the bookmark arrives; genref is a matrix parameter inside the path.
     */
    @GET("api/cs-mobile/bookmark-manager/{version}/getBookmark;genref={genrefId}")
     @Headers({
             "api-consumer: DStvNowAndroid",
             "Content-Type: application/json;charset=UTF-8",
     })
     Object getBookmark(
            @Header("Authorization") String authorization,
            @Path("version") String version,
            @Header("X-Auth-Method") String authMethod,
            @Path("genrefId") String genrefId,
            @Header("x-profile-id") String profileId,
            Continuation<? super BookMarkDto> continuation);
}
