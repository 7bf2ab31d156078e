/*
 * Retrofit declaration for a profile's watchlist that adds an item, removes an item and reads
 * watchlist info. Each call takes a full URL from the caller plus the authorization token and
 * profile id headers. Add and remove send a request body the caller has already built and return
 * the resulting preference.
 */
package com.seltetor.now.android.repositories.watchlist;

import okhttp3.RequestBody;

import com.seltetor.now.android.pojos.rest.watchlist.PreferenceDto;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import app.watchlist4.WatchlistPreferenceResponse;

public interface WatchlistAddRemoveService {

    /**
     * The RequestBody is sent as given, not serialized by a converter, so the caller is
     * responsible for its JSON content.
     */
    @POST
    @Headers({"api-consumer: DStvNowAndroid", "Content-Type: application/json;charset=UTF-8"})
    Single<PreferenceDto> addToWatchlist(@Header("Authorization") String accessToken,
                                       @Url String urlString,
                                       @Header("x-profile-id") String profileId,
                                       @Body RequestBody requestBody);

    // Hack to allow delete to send body
    @HTTP(method = "DELETE", hasBody = true)
    @Headers({"api-consumer: DStvNowAndroid", "Content-Type: application/json;charset=UTF-8"})
    Single<PreferenceDto> removeFromWatchlist(@Header("Authorization") String accessToken,
                                            @Url String urlString,
                                            @Header("x-profile-id") String profileId,
                                            @Body RequestBody requestBody);

    /**
     * Sends no body and uses the same URL and header pattern as the add and remove calls.
     */
    @GET
    @Headers({"api-consumer: DStvNowAndroid", "Content-Type: application/json;charset=UTF-8"})
    Single<WatchlistPreferenceResponse> getWatchlistInfo(@Header("Authorization") String accessToken,
                                                                              @Url String urlString,
                                                                              @Header("x-profile-id") String profileId);

}
