/*
 * Retrofit interface that fetches the editorial TryThisDratanexModel for one video. It sends
 * Authorization and x-profile-id headers with fixed consumer and JSON headers.
 */
package com.seltetor.now.android.repositories.autoplay.trythiseditorials;

import com.seltetor.now.android.model.autoplaynextepisode.TryThisDratanexModel;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface TryThisDratanexService {

    /**
     * Product, platform, video and kids values fill semicolon-separated matrix segments in the
     * path and are URL-encoded by Retrofit. The boolean is written as its text, for example
     * videoId=abc;kids=false.
     */
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/cs-mobile/editorial/v7/getDratanexForItem;productId={productId};platformId={platformId};videoId={videoId};kids={kids}")
    Single<TryThisDratanexModel> fetchTryThisDratanexInfo(
                                        @Header("Authorization") String auth,
                                        @Header("x-profile-id") String profileId,
                                        @Path("productId") String productId,
                                        @Path("platformId") String platformId,
                                        @Path("videoId") String videoId,
                                        @Path("kids") boolean isKids);

}
