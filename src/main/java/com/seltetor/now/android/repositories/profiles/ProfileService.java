/*
 * Retrofit interface for the profile endpoints under api/cs-mobile/{version}, covering listing
 * profiles and their avatars and creating, updating and deleting a profile. Every call takes the
 * Authorization value and the API version as arguments and sends fixed consumer and JSON
 * content-type headers. Create and update send an UpdateProfileDto body and return the resulting
 * ProfileDto, while delete returns the raw ResponseBody.
 */
package com.seltetor.now.android.repositories.profiles;

import okhttp3.ResponseBody;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ProfileService {
    String HEADER_AUTHORIZATION = "Authorization";
    /**
     * Each path starts with ROOT, so the version argument fills {version}; version v6 gives
     * api/cs-mobile/v6/profiles.
     */
    String ROOT = "api/cs-mobile/{version}";

    @GET(ROOT + "/profiles")
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    Single<ProfilesDto> getProfiles(@Header(HEADER_AUTHORIZATION) String auth,
                                @Path("version") String version);

    /**
     * The profile id goes as a query parameter, giving for example profiles/avatars?profileId=abc.
     */
    @GET(ROOT + "/profiles/avatars")
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    Single<AvatarsDto> getAvatars(@Header(HEADER_AUTHORIZATION) String auth,
                              @Path("version") String version,
                              @Query("profileId") String profileId);

    @POST(ROOT + "/profiles")
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    Single<ProfileDto> createProfile(@Header(HEADER_AUTHORIZATION) String auth,
                                @Path("version") String version,
                                @Body UpdateProfileDto createProfileDto);

    /**
     * Update and delete take the profile id first, and it fills {id} in the path.
     */
    @PUT(ROOT + "/profiles/{id}")
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    Single<ProfileDto>updateProfile(@Path("id") String profileId,
                                   @Header(HEADER_AUTHORIZATION) String auth,
                                   @Path("version") String version,
                                   @Body UpdateProfileDto updateProfileDto);


    @DELETE(ROOT + "/profiles/{id}")
    @Headers({
            "api-consumer: DStvNowAndroid",
            "Content-Type: application/json;charset=UTF-8"
    })
    Single<ResponseBody> deleteProfile(@Path("id") String profileId,
                                      @Header(HEADER_AUTHORIZATION) String auth,
                                      @Path("version") String version);
}
