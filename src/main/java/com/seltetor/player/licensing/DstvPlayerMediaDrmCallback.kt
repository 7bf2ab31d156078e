/*
 * Answers Media3 DRM provisioning and key requests by posting to a license server through an
 * injected remote data source, after first fetching an auth state whose irdetoSession is added to
 * the URL as an "ls_session" query parameter. Both paths retry once with failedBefore set to true
 * when the HTTP response is unsuccessful, and otherwise throw a MediaDrmCallbackException caused
 * by LicenseRefreshException. Failures invoke onFailure and publish an AlertState.Error to a
 * companion StateFlow shared by every instance. setDownload changes the stream type sent to
 * getStreamUrl, so it must be called before requests arrive. All network work blocks the calling
 * thread through runBlocking.
 */
package com.seltetor.player.licensing

import android.net.Uri
import android.text.TextUtils

import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallbackException

import com.seltetor.player.downloads.network.VideoKeyMetaRemoteDataSource
import com.seltetor.player.dto.LicenseErrorResponseDto
import com.google.common.collect.ImmutableMap

import calnenor.DrmSessionStore

import com.google.gson.Gson

import ui.player.state.AlertState
import ui.player.state.AuthState
import ui.player.state.ErrorKind

import app.player2.StreamUrlSource

import java.net.SocketTimeoutException
import java.util.HashMap
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking

import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import retrofit2.Response

import androidx.media3.common.util.Util

import timber.log.Timber

class DstvPlayerMediaDrmCallback(
    private val defaultLicenseUrl: String,
    private val onFailure: (() -> Unit)?
) : MediaDrmCallback, KoinComponent {

    /**
     * These three dependencies are resolved by Koin lazily, on first access inside a request, not
     * at construction.
     */
    private val streamUrlSource by inject<StreamUrlSource>()
    private val videoKeyMetaRemoteDataSource by inject<VideoKeyMetaRemoteDataSource>()
    private val drmSessionStore by inject<DrmSessionStore>()

    /**
     * Invoked on every successful license post, before the body is read, so it also runs when the
     * body turns out to be null.
     */
    private var onSuccess: (() -> Unit)? = null

    private var downloadMode = false  // default to streaming
    /**
     * Returns this so it can be chained after construction; it only affects requests made after
     * the call.
     */
    fun setDownload(isDownload: Boolean): DstvPlayerMediaDrmCallback {
        downloadMode = isDownload
        return this
    }

    fun setOnSuccess(onSuccess: (() -> Unit)?) {
        this.onSuccess = onSuccess
    }

    /**
     * Used only as the cause inside MediaDrmCallbackException, so callers can tell a license
     * refresh failure apart by its cause type.
     */
    class LicenseRefreshException : Exception()

    private val streamType: String
        get() = if (downloadMode) "download" else "streaming"

    /**
     * Requests device provisioning from the license server, appending the Irdeto session to the URL.
     *
     * @return a byte array of the device authentication provisioning response.
     * @throws MediaDrmCallbackException wrapping a [LicenseRefreshException] if the session or the request fails.
     */
    @Throws(MediaDrmCallbackException::class)
    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray {
        // The "&" separator expects request.defaultUrl to already carry a query string; the
        // provisioning data is decoded as UTF-8 and appended without further encoding.
        val postUrl = request.defaultUrl + "&signedRequest=" + Util.fromUtf8Bytes(request.data)

        return executeLicenseProvisioning(postUrl, false)
    }

    /**
     * @throws MediaDrmCallbackException if no license URL is set or the request fails.
     */
    @Throws(MediaDrmCallbackException::class)
    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
        // TextUtils.isEmpty catches the empty string here, since the constructor type rules out
        // null.
        if (TextUtils.isEmpty(defaultLicenseUrl)) {
            throw MediaDrmCallbackException(
                DataSpec.Builder().setUri(Uri.EMPTY).build(),
                Uri.EMPTY,
                ImmutableMap.of(),
                /* bytesLoaded= */ 0,
                IllegalStateException("No license URL")
            )
        }

        return executePost(defaultLicenseUrl, request.data, false)
    }

    /**
     * payloadBytes is reported as bytesLoaded: 0 when no request was sent, the payload size after
     * a failed post.
     */
    private fun createLicenseException(mediaItem: DataSpec, securedUrl: Uri, payloadBytes: Long) =
        MediaDrmCallbackException(
            mediaItem,
            securedUrl,
            HashMap(),
            /* bytesLoaded= */ payloadBytes,
            LicenseRefreshException()
        )

    /**
     * Performs an authenticated HTTP post request using the user data provided
     *
     * @return a byte array of the response.
     */
    @Throws(MediaDrmCallbackException::class)
    private fun executePost(
        postUrl: String,
        payload: ByteArray,
        failedBefore: Boolean
    ): ByteArray {
        // The failedBefore flag is forwarded, so the retry attempt fetches its auth state with
        // true.
        val authState = runBlocking {
            streamUrlSource.getStreamUrl(streamType, failedBefore)
        }
        // The secured URL is built before the null check so that the thrown exception can still
        // carry it.
        val securedUrl = Uri.parse(postUrl).buildUpon()
            .appendQueryParameter("ls_session", authState.irdetoSession).build()
        Timber.d("Request uri securedUri:$postUrl")
        // A missing session skips the network call entirely; the alert comes from the auth state's
        // own error title and message.
        if (authState.irdetoSession == null) {
            onFailure?.invoke()
            handleIrdetoError(authState)
            throw createLicenseException(
                DataSpec.Builder().setUri(securedUrl).build(),
                securedUrl,
                0
            )
        }

        try {
            val response = postLicense(securedUrl, payload)
            if (response.isSuccessful) {
                Timber.d("Successful license response")
                onSuccess?.invoke()
                // A successful response with a null body falls through to the final throw below.
                response.body()?.let {
                    Timber.d("Returned license response size")
                    return it.bytes()
                }
            } else {
                // Exactly one retry: the first failure recurses with true, and a second failure
                // goes on to error handling instead of recursing again.
                if (!failedBefore) {
                    return executePost(postUrl, payload, true)
                }
                onFailure?.invoke()
                // Runs inside the try, so a JSON parse failure in handleLicenseError ends up in
                // the catch below and then in the final throw.
                response.errorBody()?.bytes()?.let { handleLicenseError(it) }
            }
        } catch (e: Exception) {
            onFailure?.invoke()
            if (e is SocketTimeoutException) {
                Timber.w("Timeout Failed to refresh license %s", e)
            } else {
                Timber.w("Failed to refresh license %s", e)
            }
        }
        throw createLicenseException(
            DataSpec.Builder().setUri(securedUrl).build(),
            securedUrl,
            payload.size.toLong()
        )
    }

    /**
     * Performs an authenticated HTTP license provisioning request
     *
     * @return a byte array of the response.
     */
    @Throws(MediaDrmCallbackException::class)
    private fun executeLicenseProvisioning(
        postUrl: String,
        failedBefore: Boolean
    ): ByteArray {
        val authState = runBlocking {
            streamUrlSource.getStreamUrl(streamType, failedBefore)
        }
        val securedUrl = Uri.parse(postUrl).buildUpon()
            .appendQueryParameter("ls_session", authState.irdetoSession).build()
        if (authState.irdetoSession == null) {
            onFailure?.invoke()
            handleIrdetoError(authState)
            throw createLicenseException(DataSpec.Builder().setUri(securedUrl).build(), securedUrl, 0)
        }

        try {
            // Unlike the key path, this posts to postUrl without the ls_session parameter and with
            // an empty body; securedUrl is used only in the thrown exception.
            val call = runBlocking(Dispatchers.IO) {
                videoKeyMetaRemoteDataSource.getLicense(
                    postUrl,
                    byteArrayOf().toRequestBody(null, 0, 0)
                ).execute()
            }
            if (call.isSuccessful) {
                Timber.d("Provision response success")
                call.body()?.let {
                    return it.bytes()
                }
            } else {
                if (!failedBefore) {
                    // Same single retry rule as executePost: the second unsuccessful response is
                    // not retried.
                    return executeLicenseProvisioning(postUrl, true)
                }
                onFailure?.invoke()
                call.errorBody()?.bytes()?.let { handleLicenseError(it) }
            }

        } catch (e: Exception) {
            onFailure?.invoke()
            Timber.d("Failed to provision license %s", e)
        }
        // Reached after a failed retry, a caught exception or a null success body; each case
        // throws with bytesLoaded 0.
        onFailure?.invoke()
        throw createLicenseException(DataSpec.Builder().setUri(securedUrl).build(), securedUrl, 0)
    }

    private fun postLicense(
        postUrl: Uri,
        payload: ByteArray
    ): Response<ResponseBody> {
        val requestProperties: HashMap<String?, String> = HashMap<String?, String>()
        requestProperties["Content-Type"] = "application/octet-stream"
        val requestBody = payload.toRequestBody(null, 0, payload.size)
        // execute() is synchronous, and runBlocking on Dispatchers.IO keeps the DRM thread waiting
        // until the response arrives.
        val call = runBlocking(Dispatchers.IO) {
            videoKeyMetaRemoteDataSource.getLicense(postUrl.toString(), requestBody).execute()
        }
        return call
    }

    private fun handleLicenseError(bytes: ByteArray) {
        // Parses the error body as a LicenseErrorResponseDto; malformed JSON throws here, and the
        // caller's catch handles it.
        val responseError = Gson().fromJson(
            String(bytes, Charsets.UTF_8).format(),
            LicenseErrorResponseDto::class.java
        )

        // For example, code 130401 or 130402 selects the stream-limit alert with that code; any
        // other value, or no code, shows the server message under "We're sorry".
        when (responseError.code?.toInt()) {
            130401, 130402 -> {
                onFailure?.invoke()
                _alertState.value = AlertState.Error(
                    errorMessage = "You may have reached the limit of streams available on your account.\n" +
                        "To stream on this device, you'll need to end the stream already in use.\n" +
                        "\n" +
                        "Just switched from another device? It may take a few minutes for the stream to refresh.",
                    title = "Streaming limit reached",
                    action = ErrorKind.CLOSE,
                    code = responseError.code.toInt()
                )
            }

            else -> _alertState.value = AlertState.Error(
                responseError.message,
                "We're sorry",
                ErrorKind.CLOSE
            )
        }
        // The server message is stored for every parsed error, including stream-limit errors.
        responseError.message?.let { drmSessionStore.setEntitlementMessage(it) }
    }

    private fun handleIrdetoError(authState: AuthState) {
        _alertState.value = AlertState.Error(
            authState.errorMessage,
            authState.errorTitle,
            ErrorKind.CLOSE
        )
    }

    companion object {
        /**
         * Shared by all instances, so the latest alert from any callback replaces the earlier one;
         * it starts as Dismissed.
         */
        private val _alertState = MutableStateFlow<AlertState>(AlertState.Dismissed)
        /**
         * A read-only view for observers; only this class can write alerts.
         */
        val alertState: StateFlow<AlertState> = _alertState.asStateFlow()
    }
}
