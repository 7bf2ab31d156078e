/*
 * Declares Retrofit calls for user info, content authorisation, concurrent-session checks, and
 * device listing and removal. Most endpoints put their arguments into matrix-style path segments
 * under a version path, and the shared constants supply header names and fixed header lines. Calls
 * typed with Response deliver non-2xx replies as values, while the others fail the stream with an
 * HTTP error instead.
 */
package com.seltetor.now.android.repository.remote;

import okhttp3.ResponseBody;

import com.seltetor.now.android.pojos.AdditionalUserInfoModel;
import com.seltetor.now.android.repository.remote.json.DeviceListResponseDto;
import com.seltetor.now.android.repository.remote.json.session.DrmSessionDto;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;
import rx.Single;

/**
 * retrofit API interface for user info, devices and playback sessions
 */

public interface UserRestService {

    String API_CONSUMER_KEY = "api-consumer: ExampleAppClient";
    String API_CONSUMER_VALUE = "Content-Type: application/json;charset=UTF-8";
    String HEADER_AUTHORIZATION = "Authorization";
    /**
     * A header parameter given null is left out of the request, so a missing profile id sends no
     * x-profile-id header.
     */
    String HEADER_PROFILE = "x-profile-id";

    @Headers({API_CONSUMER_KEY, API_CONSUMER_VALUE})
    @GET("api/user/info")
    Single<AdditionalUserInfoModel> getAdditionalUserInfo(@Header(HEADER_AUTHORIZATION) String bearerToken);

    @POST("api/cs-mobile/user-manager/{version}/vod-authorisation;productId={productId};platformId={platformId};deviceId={deviceId};deviceType={deviceType};deviceName={deviceName}")
    Single<Response<DrmSessionDto>> vodAuthorisation(@Header(HEADER_AUTHORIZATION) String bearerToken,
                                                          @Path("version") String version,
                                                          @Path("deviceId") String deviceId,
                                                          @Path("productId") String productId,
                                                          @Path("platformId") String platformId,
                                                          @Path("deviceType") String deviceType,
                                                          @Path("deviceName") String deviceName,
                                                          @Header(HEADER_PROFILE) String profileId);

    /**
     * Emits the raw ResponseBody unparsed. The subscriber reads it and must close it to release
     * the connection.
     */
    @GET("api/cs-mobile/user-manager/{version}/getConcurrentSession;productId={productId};deviceId={deviceId};sessionType={sessionType};platformType={platformType};assetTag={assetTag}")
    Observable<Response<ResponseBody>> getConcurrentSession(@Header(HEADER_AUTHORIZATION) String bearerToken,
                                         @Path("version") String version,
                                         @Path("productId") String productId,
                                         @Path("deviceId") String deviceId,
                                         @Path("sessionType") String sessionType,
                                         @Path("platformType") String platformType,
                                         @Path("assetTag") String assetTag,
                                         @Header(HEADER_PROFILE) String profileId);

    /**
     * A DELETE with no body and no profile header, so the caller reads the outcome from the
     * Response status.
     */
    @DELETE("api/cs-mobile/user-manager/{version}/deregisterDevice;deviceId={deviceId};videoPackageId={videoPackageId};productId={productId}")
    Single<Response<ResponseBody>> deregisterDevice(@Header(HEADER_AUTHORIZATION) String bearerToken,
                                                    @Path("version") String version,
                                                    @Path("deviceId") String deviceId,
                                                    @Path("videoPackageId") String videoPackageId,
                                                    @Path("productId") String productId);

    /**
     * The body converts to DeviceListResponseDto, and a non-2xx reply errors the Single.
     */
    @GET("api/cs-mobile/user-manager/{version}/getDevices;productId={productId};videoPackageId={videoPackageId}")
    Single<DeviceListResponseDto> getDevices(@Header(HEADER_AUTHORIZATION) String bearerToken,
                                     @Path("version") String version,
                                     @Path("productId") String productId,
                                     @Path("videoPackageId") String videoPackageId);

    /**
     * Unlike the other calls here, it sends its request as a JSON body and uses neither the
     * version path nor the fixed header lines.
     */
    @POST("api/vod-auth/entitlement/session")
    Single<Response<DrmSessionDto.IrdetoControlDto>> irdetoControlVodAuthorisation(@Header(HEADER_AUTHORIZATION) String bearerToken, @Body DrmSessionDto.IrdetoControlRequestDto requestBody);
}
