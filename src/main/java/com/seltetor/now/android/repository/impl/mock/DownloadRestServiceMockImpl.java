/*
 * Stands in for the download REST service with canned results wrapped in Single.just, without any
 * network call; the authorisation, profile and body arguments are ignored throughout.
 * createDownload returns fixed ids, a URL and durations; getAllDownloads returns one item built
 * from the device info service; the status-changing methods emit null; the two retrieve methods
 * return no Single at all.
 */
package com.seltetor.now.android.repository.impl.mock;

import com.seltetor.now.android.repository.remote.DownloadManagerRestService;
import com.seltetor.now.android.repository.remote.json.downloadmanager.CreateDownloadRequestDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.CreateDownloadResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadCompleteRequestDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadCompleteResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadItemResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadPlayedRequestDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadPlayedResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadSyncRequestItemDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadSyncResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.DownloadUserInfoResponseDto;
import com.seltetor.now.android.repository.remote.json.downloadmanager.SimpleDownloadResponseDto;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Path;

import rx.Single;

import logging.TimberLogger;

public class DownloadRestServiceMockImpl implements DownloadManagerRestService {

    @Override
    public Single<CreateDownloadResponseDto> createDownload(@Header("Authorization") String authHeader, @Body CreateDownloadRequestDto createDownloadRequestDto, @Header("x-profile-id") String profileId) {
        // The durations are in seconds (604800 for a week, 172800 for two days); expiry is eight
        // days from now.
        CreateDownloadResponseDto response = new CreateDownloadResponseDto(
                "2",
                "http://cdn.media.example/vod/automation/catchup/DOWNLOAD_MOBILE/2016/08/15/100075072_16AZ33A1_DPR.mp4",
                "5",
                60 * 60 * 24 * 7, // 1 week
                60 * 60 * 24 * 2, // 2 days
                ZonedDateTime.now().plusDays(8L),
                2);
        return Single.just(response);
    }

    @Override
    public Single<List<DownloadItemResponseDto>> getAllDownloads(@Header("Authorization") String authHeader, @Header("x-profile-id") String profileId) {
        DownloadItemResponseDto item = null;
        List<DownloadItemResponseDto> response = new ArrayList<>();
        try {
            // Model and device id come from the device info service; if the id lookup throws
            // DrmDeviceIdException the list is emitted empty rather than as an error.
            item = new DownloadItemResponseDto(
                    "Grays",
                    deviceInfoService.getModel(),
                    "1",
                    "2",
                    deviceInfoService.getDeviceId(),
                    ZonedDateTime.now().plusDays(5L));
        } catch (DeviceInfoServiceApi.DrmDeviceIdException e) {
            TimberLogger.i(e, "getAllDownloads");
        }
        if (item != null) {
            response.add(item);
        }
        return Single.just(response);
    }

    @Override
    public Single<DownloadUserInfoResponseDto> getUserInfo(@Header("Authorization") String authHeader, @Header("x-profile-id") String profileId) {
        // Fixed user-info values, identical on every call.
        return Single.just(new DownloadUserInfoResponseDto(2, 25, 54));
    }

    @Override
    public Single<SimpleDownloadResponseDto> deleteDownload(@Header("Authorization") String authHeader, @Path("downloadId") String downloadId, @Header("x-profile-id") String profileId) {
        return Single.just(null);
    }

    @Override
    public Single<DownloadCompleteResponseDto> markDownloadAsCompleted(@Header("Authorization") String authHeader, @Path("downloadId") String downloadId, @Body DownloadCompleteRequestDto downloadCompleteRequestDto, @Header("x-profile-id") String profileId) {
        return Single.just(null);
    }

    @Override
    public Single<DownloadPlayedResponseDto> markDownloadAsPlayed(@Header("Authorization") String authHeader, @Path("downloadId") String downloadId, @Body DownloadPlayedRequestDto downloadPlayedRequestDto, @Header("x-profile-id") String profileId) {
        return Single.just(null);
    }

    @Override
    public Single<DownloadSyncResponseDto> syncDownloads(@Header("Authorization") String authHeader, @Path("deviceId") String deviceId, @Body List<DownloadSyncRequestItemDto> downloadSyncRequestItemDtos, @Header("x-profile-id") String profileId) {
        return Single.just(null);
    }

    @Override
    public Single<List<DownloadItemResponseDto>> retrieveAllDownloads(String authorization, String serviceKey, String profileId) {
        return null;
    }

    @Override
    public Single<DownloadUserInfoResponseDto> retrieveUserInfo(String authorization, String serviceKey, String profileId) {
        return null;
    }

    /**
     * Initialised at construction like any field initializer, despite coming last, so it is set
     * before any method can run.
     */
    private DeviceInfoServiceApi deviceInfoService = app.network2.NetworkProvider.INSTANCE.getDeviceInfoService();
}
