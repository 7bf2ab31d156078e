/*
 * Retrofit interface that GETs the continue-watching auto_play resource for one video id, placed
 * in the path. It sends the Authorization and x-profile-id headers alongside fixed consumer and
 * JSON content-type headers, and parses the reply as AutoPlayNextEpisodeModel.
 */
package com.seltetor.now.android.repositories.autoplay.nextepisode;

import com.seltetor.now.android.model.autoplaynextepisode.AutoPlayNextEpisodeModel;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface AutoPlayNextEpisodeService {

    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    @GET("api/dstv_now/continue_watching/videos/{id}/auto_play")
    Single<AutoPlayNextEpisodeModel> getNextAutoPlayVideoInfo(
                                        @Header("Authorization") String auth,
                                        @Header("x-profile-id") String profileId,
                                        @Path("id") String videoId);
}
