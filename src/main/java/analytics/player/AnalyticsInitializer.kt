/*
 * Acts as a PlayerListener that starts the analytics SDK when onBack fires and identifies the
 * logged-in user whenever buffering state changes. initAnalytics reads the session timeout and
 * flush interval from the settings store and builds a timing config and an AnalyticsConfig. It
 * passes both to AnalyticsSdk.start. syncLoginState does nothing unless the SDK reports itself
 * active, so buffering changes have no effect while the SDK is inactive.
 */
package analytics.player

import android.content.Context
import app.base.AppConstants
import app.injection.ServiceLocator
import app.listeners.PermissionState
import app.network2.NetworkProvider
import app.playback3.AccountService
import app.playback3.PlayerListener
import config.AnalyticsConfig
import config.SdkConfig
import flags.AnalyticsSdk
import flags.Region
import metrics.Metrics
import metrics.Monitor
import policy.CrashPolicy

/**
 * Initializes the analytics SDK and keeps the user identity in sync with it.
 */
class AnalyticsInitializer(private val context: Context) : PlayerListener {

    /** Initializes the analytics SDK with the production configuration. */
    private fun initAnalytics() {
        val settingsRepository = NetworkProvider.getSettingsStore()
        val sessionTimeout = settingsRepository.sessionTimeout
        val flushInterval = settingsRepository.flushInterval
        NetworkProvider.getDeviceInfoService().refresh()
        val config =
            SdkConfig.Options(true, true, true, true)
                .create()
                .setTimeoutMillis(500)
                .setCrashPolicy(CrashPolicy(true))
                .setRegion(Region.EU1)
                .setSessionTimeout(sessionTimeout)
                .setFlushInterval(flushInterval)
                .build()
        val analyticConfig =
            AnalyticsConfig(
                accessToken = "YOUR_CLIENT_TOKEN",
                metricsChannel = "sampleProd",
                unauthorizedChannel = "sampleProdGoogle",
                projectGuid = "YOUR_APPLICATION_ID",
                bundleId = "com.example.player",
            )
        // The SDK starts with GRANTED only when AppConstants.shouldLog is true, and with
        // NOT_GRANTED otherwise.
        AnalyticsSdk.start(
            context = context,
            config = analyticConfig,
            timingConfig = config,
            permissionState = if (AppConstants.shouldLog) PermissionState.GRANTED else PermissionState.NOT_GRANTED,
        )
    }

    /** Syncs the user identity with the analytics SDK. */
    private fun syncLoginState() {
        val accountService: AccountService = ServiceLocator.getContainer().accountService
        // This is checked on every buffering change, so identify can be called many times with the
        // same user name during one session.
        if (AppConstants.shouldLog &&
            accountService.isLoggedIn &&
            AnalyticsSdk.isActive()
        ) {
            val userName = accountService.userName
            AnalyticsSdk.identify(userName)
        }
    }

    override fun onBack() {
        // Runs on every onBack call, so AnalyticsSdk.start is called again each time the listener
        // receives it.
        initAnalytics()
        if (AnalyticsSdk.isActive() && hasActiveSession()) {
        }
        super.onBack()
    }

    private fun hasActiveSession(): Boolean {
        return Metrics.isActive(Monitor.Builder().build())
    }

    override fun onBufferingChanged(isBuffering: Boolean) {
        syncLoginState()
    }

    companion object
}
