/*
 * Declares DRM calls. getDrmMeta reads key metadata for a content id, and getLicense posts raw
 * license request bytes to a caller-supplied URL with caller-supplied headers.
 */
package com.seltetor.now.android.repository.remote;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.seltetor.now.android.pojos.rest.VideoKeyMeta;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Single;

/**
 * retrofit API interface for getting video DRM metadata and licenses
 */
public interface VideoKeyMetaService {

    @GET("key-meta/{contentId}")
    Single<VideoKeyMeta> getDrmMeta(@Path("contentId") String contentId);

    /**
     * Returns a plain Call, which runs once through execute or enqueue, and the caller must close
     * the ResponseBody.
     */
    @POST
    Call<ResponseBody> getLicense(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody requestBody);


}
