/*
 * Retrofit declaration that reads continue-watching information for one item by putting its type
 * and id into the request path, and sends the authorization token and profile id as headers.
 */
package com.seltetor.now.android.repositories.updatewatchbuttoninfo;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface UpdateWatchButtonService {

    /**
     * Retrofit URL-encodes both path values before putting them into the path.
     */
    @Headers({"api-consumer: DStvNowAndroid", "Content-Type: application/json;charset=UTF-8"})
    @GET("api/dstv_now/continue_watching/{type}/{id}/info")
    Single<UpdateWatchButtonModel> fetchContinueWatchingInfo(@Header("Authorization") String accessToken,
                                                                    @Header("x-profile-id") String profileId,
                                                                    @Path("type") String type,
                                                                    @Path("id") String id);
}
