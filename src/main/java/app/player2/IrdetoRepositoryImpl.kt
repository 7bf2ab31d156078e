/*
 * Gets an Irdeto DRM session for playback, either from the session held in DrmSessionStore or by
 * sending a control request built from device, codec and playback-config details. getStreamUrl
 * prefers the stored session, saves each successful remote body, and re-authenticates through
 * getPlaybackSource before retrying on certain statuses. getOfflineStreamUrl always goes to the
 * network. Both return an AuthState that holds either the session or error text taken from
 * getFlaggerErrorMessages.
 */
package app.player2

import com.seltetor.player.dto.IrdetoControlDto
import com.seltetor.player.dto.IrdetoControlRequestDto
import com.seltetor.player.dto.IrdetoErrorResponseParser
import com.seltetor.player.network.IrdetoSessionDataSource
import calnenor.DrmSessionStore
import app.playback.DeviceInfoUseCase
import codec.CodecSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import ui.player.state.AuthState
import logging.TimberLogger

internal class IrdetoRepositoryImpl(
    private val irdetoSessionDataSource: IrdetoSessionDataSource,
    private val playbackRepository: PlayerConfig,
    private val hdcpUseCase: CodecSource,
    private val deviceInfoUseCase: DeviceInfoUseCase,
    private val localDataSource: DrmSessionStore
) : StreamUrlSource {
    /**
     * The arguments are positional, so their order must match the IrdetoControlRequestDto
     * constructor; swapping two String values would still compile but would send the wrong fields.
     */
    private fun buildControlRequest(contentId: String) = IrdetoControlRequestDto(
        playbackRepository.getPlaybackConfig().deviceId,
        deviceInfoUseCase.getDeviceInfo().deviceEntitlementType,
        contentId,
        deviceInfoUseCase.getDeviceInfo().deviceName,
        hdcpUseCase.getCodecName(),
        hdcpUseCase.getProfile(),
        hdcpUseCase.getMimeType(),
        hdcpUseCase.getVendor(),
        deviceInfoUseCase.getDeviceInfo().deviceType,
        deviceInfoUseCase.getDeviceInfo().osVersion,
        playbackRepository.getPlaybackConfig().platformId,
        )

    override suspend fun getStreamUrl(requestKey: String, forceRefresh: Boolean): AuthState {
        try {
            // The store's own isFallbackEnabled value is passed back into readSession. A null
            // result sends the call to the network, as forceRefresh=true does.
            val localData =
                localDataSource.readSession(localDataSource.isFallbackEnabled())

            // For example, a stored session with forceRefresh=false returns at once, with no token
            // lookup or request. With forceRefresh=true the stored session is skipped even when
            // one exists.
            if (localData != null && !forceRefresh) {
                TimberLogger.debug("Returning local session")
                return AuthState(
                    irdetoSession = localData.session,
                    streamingFilter = localData.streamingFilter,
                )
            }

            val requestBody = buildControlRequest(requestKey)

            val token = playbackRepository.getAuthToken()

            // execute() is a blocking Retrofit call, so it runs on the IO dispatcher instead of
            // the caller's context.
            val response = withContext(Dispatchers.IO) {
                irdetoSessionDataSource.getIrdetoSession(token, requestBody).execute()
            }

            if (response.isSuccessful) {
                val controlDto = response.body()
                TimberLogger.debug("Returning remote  session")
                if (controlDto != null) {
                    TimberLogger.debug("Saving remote  session")
                    localDataSource.saveSession(controlDto)
                    return AuthState(
                        irdetoSession = controlDto.session,
                        streamingFilter = controlDto.streamingFilter
                    )
                } else {
                    // A successful response with no body is reported with the generic title and
                    // message.
                    return AuthState(
                        errorMessage = playbackRepository.getFlaggerErrorMessages().genericMessageMessage,
                        errorTitle = playbackRepository.getFlaggerErrorMessages().genericMessageTitle
                    )
                }
            } else {
                // A 401 retries only on an unforced call, and that retry passes true. A 403 retries
                // only on a forced call, and that retry passes false, so it can return the stored session.
                if ((response.code() == 401 && !forceRefresh) || (response.code() == 403 && forceRefresh)) {
                    // Re-authenticate, then retry with the refresh flag flipped
                    playbackRepository.getPlaybackSource()
                    // The result of getPlaybackSource is not checked here, unlike in
                    // getOfflineStreamUrl, so the retry runs whatever it returned.
                    return getStreamUrl(requestKey, !forceRefresh)
                } else {
                    // Any other failing status, such as 500 or a 401 on a forced call, is parsed
                    // from the error body and mapped to an AuthState by checkErrorResponseType.
                    val error = IrdetoErrorResponseParser.parseError(response)
                    TimberLogger.error("IrdetoErrorResponseDto : $error")
                    return IrdetoErrorResponseParser.checkErrorResponseType(
                        error,
                        playbackRepository.getFlaggerErrorMessages()
                    )
                }
            }
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so without this rethrow the catch
            // below would turn coroutine cancellation into a generic error.
            throw e
        } catch (e: Exception) {
            // Any other exception, including one thrown inside the recursive retry, becomes the generic
            // error instead of reaching the caller.
            return AuthState(
                errorMessage = playbackRepository.getFlaggerErrorMessages()
                    .genericMessageMessage,
                errorTitle = playbackRepository.getFlaggerErrorMessages().genericMessageTitle
            )
        }
    }

    /**
     * This method never reads the stored session and has no try/catch, so network exceptions reach
     * the caller. A 401 re-authenticates only when forceRefresh is true, and the retry passes
     * false, so a second 401 falls through to the error branch and there is at most one retry.
     */
    override suspend fun getOfflineStreamUrl(requestKey: String, forceRefresh: Boolean): AuthState {
        val token = playbackRepository.getAuthToken()
        val irdetoReqBody = buildControlRequest(requestKey)

        val response: Response<IrdetoControlDto> = withContext(Dispatchers.IO) {
            irdetoSessionDataSource.getIrdetoSession(token, irdetoReqBody).execute()
        }
        return if (response.raw().code == 401 && forceRefresh) {
            TimberLogger.info("VOD re-auth")
            val reAuth = playbackRepository.getPlaybackSource()
            // If the re-authentication reports an errorAction, that result is returned as is and
            // no retry happens.
            if (reAuth.errorAction != null)
                reAuth
            else
                getOfflineStreamUrl(requestKey, !forceRefresh)
        } else {
            // Success is judged by a missing error body rather than by isSuccessful. The body can
            // still be null; that null is passed to saveSession and gives a null session, and the
            // streaming filter is never copied.
            if (response.errorBody() == null) {
                val authDto = response.body()
                localDataSource.saveSession(authDto)
                AuthState(irdetoSession = authDto?.session)
            } else {
                IrdetoErrorResponseParser.checkErrorResponseType(
                    IrdetoErrorResponseParser.parseError(response),
                    playbackRepository.getFlaggerErrorMessages()
                )
            }
        }
    }
}
