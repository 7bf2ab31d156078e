/*
 * Declares the Retrofit calls that list, read and save bookmarks under a versioned
 * bookmark-manager path. Retrofit generates the implementation, and each call returns an RxJava 2
 * Single that sends its request when subscribed. Every call sends the authorization, auth-method
 * and profile headers, plus a fixed api-consumer header and a JSON content-type header, so callers
 * must supply all three header values on every call.
 */
package com.seltetor.now.android.repository.remote;

import okhttp3.ResponseBody;

import com.seltetor.now.android.repository.remote.json.BookMarkResponseDto;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BookmarkRestService {
    String HEADER_AUTHORIZATION = "Authorization";
    String HEADER_AUTH_METHOD = "X-Auth-Method";
    String AUTH_METHOD_SESSION_ID = "S_ID";
    String HEADER_PROFILE = "x-profile-id";


    /**
     * Without a Response wrapper, a non-2xx status fails the Single with an HttpException instead
     * of emitting a list.
     */
    @Headers({
        "api-consumer: DStvNowAndroid",
        "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/bookmark-manager/{version}/getAllBookmarks")
    Single<List<BookMarkResponseDto>> getBookmarks(
        @Header(HEADER_AUTHORIZATION) String authorizationString,
        @Path("version") String version,
        @Header(HEADER_AUTH_METHOD) String authMethodSessionId,
        @Header(HEADER_PROFILE) String profileId
        );

    /**
     * Wrapped in Response, so a non-2xx status still emits a value whose code the caller must
     * check. genrefId fills a matrix-style ;genref= segment of the path.
     */
    @Headers({
        "api-consumer: DStvNowAndroid",
        "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/bookmark-manager/{version}/getBookmark;genref={genrefId}")
    Single<Response<BookMarkResponseDto>> getBookmark(
        @Header(HEADER_AUTHORIZATION) String authorizationString,
        @Path("version") String version,
        @Header(HEADER_AUTH_METHOD) String authMethodSessionId,
        @Path("genrefId") String genrefId,
        @Header(HEADER_PROFILE) String profileId
    );

    /**
     * Same path shape as getBookmark but under bookmarks, and the body maps to a list that is
     * wrapped in Response.
     */
    @Headers({
        "api-consumer: DStvNowAndroid",
        "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/bookmark-manager/{version}/bookmarks;genref={genrefId}")
    Single<Response<List<BookMarkResponseDto>>> fetchBookmarks(
        @Header(HEADER_AUTHORIZATION) String authorizationString,
        @Path("version") String version,
        @Header(HEADER_AUTH_METHOD) String authMethodSessionId,
        @Path("genrefId") String genrefId,
        @Header(HEADER_PROFILE) String profileId
    );

    /**
     * Serializes the bookmark as the JSON request body and returns the raw ResponseBody, which
     * leaves status checks and parsing to the caller.
     */
    @Headers({
        "api-consumer: DStvNowAndroid",
        "Content-Type: application/json;charset=UTF-8"
    })
    @POST("api/cs-mobile/bookmark-manager/{version}/saveBookmark")
    Single<Response<ResponseBody>> saveBookmark(
        @Header(HEADER_AUTHORIZATION) String authorizationString,
        @Path("version") String version,
        @Header(HEADER_AUTH_METHOD) String authMethodSessionId,
        @Body BookMarkResponseDto bookmark,
        @Header(HEADER_PROFILE) String profileId
    );
}
