/*
 * Declares the Retrofit calls that list, create and delete downloads, mark them as completed or
 * played, fetch per-user download info and sync a list of downloads. Each call returns an RxJava 1
 * rx.Single and sends the session value in the Authorization header along with the profile header;
 * no fixed api-consumer or content-type headers are added here. Paths that begin with a slash
 * resolve from the host root rather than under any path in the base URL.
 */
package com.seltetor.now.android.repository.remote;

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

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Single;

public interface DownloadManagerRestService {
    /**
     * Names the Authorization header; callers pass the session ID as its value.
     */
    String SESSION_ID_KEY = "Authorization";
    String HEADER_PROFILE = "x-profile-id";

    String DOWNLOAD_ID = "downloadId";
    String DEVICE_ID = "deviceId";

    @GET("/api/download-manager/v2/download/list")
    Single<List<DownloadItemResponseDto>> getAllDownloads(@Header(SESSION_ID_KEY) String sessionId, @Header(HEADER_PROFILE) String profileId);

    /**
     * The trailing slash stays in the request path, and the DTO is serialized as the JSON body.
     */
    @POST("/api/download-manager/v2/download/")
    Single<CreateDownloadResponseDto> createDownload(@Header(SESSION_ID_KEY) String sessionId, @Body CreateDownloadRequestDto dto, @Header(HEADER_PROFILE) String profileId);

    @DELETE("/api/download-manager/v2/download/delete/{downloadId}")
    Single<SimpleDownloadResponseDto> deleteDownload(
            @Header(SESSION_ID_KEY) String sessionId,
            @Path(DOWNLOAD_ID) String downloadId, @Header(HEADER_PROFILE) String profileId);

    /**
     * Both PUT calls carry the download ID in the path and a DTO body; a null body or a null path
     * value makes Retrofit reject the request.
     */
    @PUT("/api/download-manager/v2/download/{downloadId}/complete")
    Single<DownloadCompleteResponseDto> markDownloadAsCompleted(
            @Header(SESSION_ID_KEY) String sessionId,
            @Path(DOWNLOAD_ID) String downloadId,
            @Body DownloadCompleteRequestDto dto, @Header(HEADER_PROFILE) String profileId);

    @PUT("/api/download-manager/v2/download/{downloadId}/played")
    Single<DownloadPlayedResponseDto> markDownloadAsPlayed(
            @Header(SESSION_ID_KEY) String sessionId,
            @Path(DOWNLOAD_ID) String downloadId,
            @Body DownloadPlayedRequestDto completeRequest, @Header(HEADER_PROFILE) String profileId);

    /**
     * Without a leading slash, this path resolves relative to the base URL's own path, unlike the
     * slash-prefixed paths above.
     */
    @GET("api/download-manager/v2/download/userDownloadInfo")
    Single<DownloadUserInfoResponseDto> getUserInfo(@Header(SESSION_ID_KEY) String sessionId, @Header(HEADER_PROFILE) String profileId);



    /**
     * Posts the whole list as one JSON array to a caller-built URL. The retrieve* methods below
     * likewise take their URL from the caller instead of a fixed path.
     */
    @POST
    Single<DownloadSyncResponseDto> syncDownloads(
            @Url String url,
            @Header(SESSION_ID_KEY) String sessionId,
            @Body List<DownloadSyncRequestItemDto> dto,
            @Header(HEADER_PROFILE) String profileId);

    @GET
    Single<List<DownloadItemResponseDto>> retrieveAllDownloads(@Url String url, @Header(SESSION_ID_KEY) String sessionId, @Header(HEADER_PROFILE) String profileId);

    @GET
    Single<DownloadUserInfoResponseDto> retrieveUserInfo(@Url String url, @Header(SESSION_ID_KEY) String sessionId, @Header(HEADER_PROFILE) String profileId);

}
