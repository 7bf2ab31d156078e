/*
 * Implements PlayerConfig by building player DTOs from SettingsRepository and AppConfig values and
 * by forwarding tracking calls to TrackingEventBuilder. Creating an instance may start the
 * bandwidth meter, whose state is exposed as a flow. getPlaybackSource refreshes the access token,
 * saves new tokens on success and asks for logout on a 401. Whether the device has the Android
 * leanback (TV) feature selects the product id and decides whether debug logging posts an event.
 */
package app.settings

import android.content.Context
import app.device3.DrmDeviceIdProvider
import app.events.EventBus
import app.events.LoginStateEvent
import app.bitrate.BitrateCheckResult
import app.di.AppComponents
import app.injection.ConnectAuthModule
import app.injection.ServiceContainer
import app.injection.ServiceLocator
import session.AppRestartEvent
import app.playback3.AccountService
import app.player2.PlayerConfig
import analytics.player.TrackingEventBuilder
import login.ConnectLoginHelper
import bandwidth.BandwidthMeterConfig
import player.bandwidth.BandwidthTracker
import settings.SettingsRepository
import ui.player.state.AuthState
import ui.player.state.ErrorKind
import cyroro.AppConfig
import androidx.compose.ui.graphics.Color
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.flow.StateFlow
import org.threeten.bp.Duration
import timber.log.Timber
import com.seltetor.now.android.model.videoquality.VideoQuality
import com.seltetor.now.android.ui.mobile.settings.ManageDevicesActivity
import com.seltetor.player.dto.ApiConfig
import com.seltetor.player.dto.ColorConfig
import com.seltetor.player.dto.DstvPlaybackConfigInfo
import com.seltetor.player.dto.FlaggerErrorMessagesDto
import com.seltetor.player.dto.LivePlaybackConfig
import com.seltetor.player.dto.PlayerVideoMetaData
import com.seltetor.player.dto.VideoQualityDto
import com.velraro.android.connectlitecontrols.data.ConnectSessionHolder
import com.velraro.android.connectlitecontrols.domain.json.AccessTokenRefreshRequestDto
import com.velraro.android.connectlitecontrols.domain.json.AccessTokenRefreshResponseDto
import retrofit2.Response

/**
 * When not supplied, the service container, device-id provider and app config default to globally
 * held instances.
 */
class PlaybackConfigSource(
    private val loginRepository: AccountService,
    private val settingsRepository: SettingsRepository,
    private val connectLoginHelper: ConnectLoginHelper,
    private val segmentTrackingRepository: TrackingEventBuilder,
    private val bandwidthMeter: BandwidthTracker,
    private var provider: ServiceContainer = ServiceLocator.getContainer(),
    private val deviceIdGenerator: DrmDeviceIdProvider = DrmDeviceIdProvider(),
    private val config: AppConfig = AppComponents.instance.store
) : PlayerConfig {
    /**
     * Returns the meter's state property as is; whether the meter was started is decided once in
     * init.
     */
    override fun getPlaybackStateFlow(): StateFlow<BitrateCheckResult> = bandwidthMeter.state

    /**
     * The meter starts only when settings enable it, and its seven limits and messages are read
     * once here, so later settings changes do not reach a meter that is already running.
     */
    init {
        if (settingsRepository.isBandwidthMeterEnabled()) {
            bandwidthMeter.start(
                BandwidthMeterConfig(
                    settingsRepository.getMaxSampleSize(),
                    settingsRepository.getMinSampleSize(),
                    settingsRepository.getWarnBitrateMb(),
                    settingsRepository.getMinBitrateMb(),
                    settingsRepository.getWarnBandwidthMessage(),
                    settingsRepository.getHeading(),
                    settingsRepository.getMessage()
                )
            )
        }
    }

    override fun getPlaybackConfig(): DstvPlaybackConfigInfo {
            // Starts as an empty string so that, if reading the device id throws, the exception is
            // dropped and the config is still built with an empty id.
            var deviceId: String? = ""
            try {
                deviceId = deviceIdGenerator.deviceId
            } catch (unused: Exception) {
            }
            // The arguments are positional, so their order must match the DstvPlaybackConfigInfo
            // constructor; productId depends on the leanback check below.
            return DstvPlaybackConfigInfo(
                loginRepository.userName,
                deviceId!!,
                settingsRepository.getGdpr(),
                settingsRepository.isSsaiEnabled(),
                settingsRepository.getStatus(),
                settingsRepository.getProduct(),
                settingsRepository.getUserPackages(),
                settingsRepository.getScheduling(),
                settingsRepository.getProductCode(),
                config.tertiaryClientId,
                productId,
                settingsRepository.getProfileId(),
                settingsRepository.getAppVersion(),
                settingsRepository.getVariant(),
                config.analyticsKey,
                settingsRepository.isAutoplayEnabled(),
                settingsRepository.isAutoPlayEnabled(),
                settingsRepository.isDaiPrerollLinearEnabled(),
                settingsRepository.getOverlayDisplayPercentage().toDouble(),
                settingsRepository.getCountdown(),
                settingsRepository.getApiVersion(),
                settingsRepository.isMobileDataDownloadEnabled(),
                settingsRepository.isDaiMidrollEnabled(),
                settingsRepository.isCronetEnabled(),
                settingsRepository.isInAppRatingEnabled(),
                settingsRepository.getMinPlaybackSessions(),
                settingsRepository.getMinPlaybackDurationInSeconds().toLong(),
                settingsRepository.isRemoteRecordingEnabled()
            )
        }
    override fun isPlaybackEnabled(): Boolean = settingsRepository.isPlaybackEnabled()
    override fun getDefaultVideoQuality(): VideoQualityDto = settingsRepository.getVideoQuality().toVideoQualityDto()
    /**
     * Converts each repository quality in its original order, so the list order and the isDefault
     * flags come unchanged from settings.
     */
    override fun getVideoQualities(): List<VideoQualityDto> {
            val videoQualities: MutableList<VideoQualityDto> = ArrayList<VideoQualityDto>()
            for (videoQuality: VideoQuality in settingsRepository.getVideoQualities()) {
                videoQualities.add(videoQuality.toVideoQualityDto())
            }
            return videoQualities
        }
    override fun getApiConfig(): ApiConfig = ApiConfig(
            config.websiteUrl,
            config.videoUrl
        )
    /**
     * Buffer lengths and the max bitrate are converted with toInt before being handed to the
     * player config.
     */
    override fun getLivePlaybackConfig(): LivePlaybackConfig = LivePlaybackConfig(
            settingsRepository.getMinBufferMs().toInt(),
            settingsRepository.getMaxBufferMs().toInt(),
            settingsRepository.getBufferForPlaybackMs().toInt(),
            settingsRepository.getBufferForPlaybackAfterRebufferMs().toInt(),
            settingsRepository.getLiveTargetOffset(),
            settingsRepository.getMaxBitrate().toInt(),
            settingsRepository.isCronetEnabled(),
            settingsRepository.isSoftCodecDecoderEnabled(),
            settingsRepository.getPlayerReleaseTimeoutMs()
        )
    override fun getFlaggerErrorMessages(): FlaggerErrorMessagesDto = FlaggerErrorMessagesDto(
            settingsRepository.getNoInternetTitle(),
            settingsRepository.getNoInternetMessage(),
            settingsRepository.getPayloadGenericMessageTitle(),
            settingsRepository.getPayloadGenericMessageMessage(),
            settingsRepository.getDeviceLimitTitle(),
            settingsRepository.getDeviceLimitMessage(),
            settingsRepository.getMobileDataTitle(),
            settingsRepository.getMobileDataMessage()
        )

    /**
     * The refresh runs with Retrofit's execute(), which blocks the current thread until the
     * response arrives. The result starts as a default AuthState; only a 401 replaces it with a
     * LOGOUT action, while success and any other failure return it unchanged.
     */
    override suspend fun getPlaybackSource(): AuthState {
        val authState = AuthState()
        val handleResponse: Response<AccessTokenRefreshResponseDto?> =
            ConnectAuthModule.createAuthRestService().refreshAccessTokenJWTNew(
                AccessTokenRefreshRequestDto(
                    connectLoginHelper.getRefreshToken(),
                    connectLoginHelper.getAccessToken()
                )
            ).execute()

        if (handleResponse.isSuccessful) {
            val body: AccessTokenRefreshResponseDto? = handleResponse.body()
            val newTokens: MutableMap<String?, String?>? = body?.toMap()
            // Tokens are saved only when the body maps to a non-null map that holds both id_token
            // and access_token; otherwise nothing is stored and the default state is returned.
            if (newTokens != null && newTokens["id_token"] != null && newTokens["access_token"] != null) {
                if (ConnectSessionHolder.getConfig().isOtpRequired()) {
                    // The flag is stored as the string "true", and only when the session config
                    // requires OTP.
                    newTokens["is_otp_valid"] = java.lang.Boolean.TRUE.toString()
                }
                connectLoginHelper.saveTokens(newTokens)
            }
        } else if (handleResponse.raw().code == 401) {
            // On a 401 the error body is parsed for its reason and sent to tracking together with
            // the current tokens; a failure in reading, parsing or tracking is only logged, and
            // the logout action is returned in every case.
            try {
                val errorString: String? = handleResponse.errorBody()?.string()
                val errorBody: RefreshErrorDto = Gson().fromJson(
                    errorString,
                    RefreshErrorDto::class.java
                )
                segmentTrackingRepository.onEvent(
                    connectLoginHelper.getRefreshToken(),
                    connectLoginHelper.getAccessToken(),
                    errorBody.reason
                )
            } catch (e: Exception) {
                Timber.e(e)
            }
            return authState.copy(errorAction = ErrorKind.LOGOUT)
        }
        return authState
    }
    override fun setDebugLogging(enabled: Boolean) {
        // Only on leanback devices is the flag posted as a LoginStateEvent; on other devices this
        // call does nothing.
        if (isLeanback) {
            EventBus.getInstance().post(LoginStateEvent(enabled))
        }
    }
    override fun trackVideoEvent(playerVideoMetaData: PlayerVideoMetaData, data: Map<String, Any>) {
        segmentTrackingRepository.trackPlayerError(playerVideoMetaData, data)
    }
    override fun trackEvent(title: String, buttonText: String, screenName: String) {
        segmentTrackingRepository.onPlayerMessage(title, buttonText, screenName)
    }
    override fun trackPlaybackEvent(
        playerVideoMetaData: PlayerVideoMetaData,
        trackingEvent: String,
        value: Long,
        data: Map<String, Any>
    ) {
        // value is taken as a number of seconds, so 90 becomes a 90-second Duration; the final
        // argument is always false from this path.
        segmentTrackingRepository.trackEvent(
            playerVideoMetaData,
            trackingEvent,
            data,
            Duration.ofSeconds(value),
            false
        )
    }
    override fun trackErrorMessageDisplayed(header: String?, errorMessageKind: String?) {
        segmentTrackingRepository.onSettingChanged(header, errorMessageKind)
    }
    /**
     * Starts the device management screen from the given context.
     */
    override fun initialize(context: Context) {
        ManageDevicesActivity.launch(context)
    }

    /**
     * Announces a restart on the shared EventBus.
     */
    override fun release() {
        EventBus.getInstance().post(AppRestartEvent())
    }
    override fun getColorConfig(): ColorConfig = ColorConfig(
            Color(4282030636L)
        )

    /**
     * Returns the access token as currently stored by the login helper; no refresh happens here.
     */
    override suspend fun getAuthToken(): String = connectLoginHelper.getAccessToken()
    /**
     * Copies the six fields one to one into the player DTO.
     */
    private fun VideoQuality.toVideoQualityDto(): VideoQualityDto {
        return VideoQualityDto(
            id,
            title,
            classification,
            subtitle,
            value,
            isDefault
        )
    }
    /**
     * Recomputed on every read by querying the package manager of the container's context, so each
     * use repeats the lookup.
     */
    private val isLeanback: Boolean
        private get() = provider.context.getPackageManager()
            .hasSystemFeature("android.software.leanback")
    /**
     * Leanback devices use mediaClientId and other devices mediaSecret, and getPlaybackConfig
     * sends the chosen value as the product id.
     */
    private val productId: String
        private get() = if (isLeanback) config.mediaClientId else config.mediaSecret

    /**
     * Gson fills reason from the JSON field named reason; it is used only when reporting a failed
     * 401 refresh.
     */
    data class RefreshErrorDto(
        @field:SerializedName("reason")
        val reason: String
    )
}
