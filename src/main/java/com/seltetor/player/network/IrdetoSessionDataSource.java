/*
 * Retrofit declarations for DRM setup: one posts a JSON control request to open an entitlement
 * session, the other requests VOD authorisation for a device.
 */
package com.seltetor.player.network;

import com.seltetor.player.dto.DrmSessionDto;
import com.seltetor.player.dto.IrdetoControlDto;
import com.seltetor.player.dto.IrdetoControlRequestDto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IrdetoSessionDataSource {
    @POST("api/vod-auth/entitlement/session")
    @Headers({"Content-Type: application/json" })
    Call<IrdetoControlDto> getIrdetoSession(@Header("Authorization") String authorization
            , @Body IrdetoControlRequestDto irdetoControlRequest);

    @POST("api/cs-mobile/user-manager/v7/vod-authorisation;productId={productId};platformId={platformId};deviceId={deviceId};deviceType={deviceType};deviceName={deviceName}")
    @Headers({ "Content-Type: application/json" })
    Call<DrmSessionDto> vodAuthorisation(@Header("Authorization") String authorization
            , @Path("deviceId") String deviceId
            , @Path("productId") String productId
            , @Path("platformId") String platformId
            , @Path("deviceType") String deviceType
            , @Path("deviceName") String deviceName
            , @Header("x-profile-id") String profileId);
}
