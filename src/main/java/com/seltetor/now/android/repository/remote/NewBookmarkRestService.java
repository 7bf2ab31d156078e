/*
 * Declares one bookmark lookup in the shape of a Kotlin suspend function. Retrofit treats the
 * trailing Continuation as the suspension point and resumes it with the whole Response, so the
 * caller must check for non-2xx replies.
 */
package com.seltetor.now.android.repository.remote;

import com.seltetor.now.android.repository.remote.json.BookMarkResponseDto;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface NewBookmarkRestService {

    /**
     * Path values are URL-encoded, so characters such as ';' or '/' in genrefId cannot break the
     * matrix-style segment.
     */
    @Headers({"api-consumer: ExampleAppClient", "Content-Type: application/json;charset=UTF-8"})
    @GET("api/cs-mobile/bookmark-manager/{version}/getBookmark;genref={genrefId}")
    Object newGetBookmark(@Header("Authorization") String bearerToken,
                          @Path("version") String version,
                          @Header("X-Auth-Method") String xAuthMethod,
                          @Path("genrefId") String genrefId,
                          @Header("x-profile-id") String xProfileId,
                          Continuation<? super Response<BookMarkResponseDto>> continuation);

}
