/*
 * Keeps the log writer the SDK uses: a no-op writer until configure builds a PlayerComponent from
 * the configuration's device info, and a no-op writer again after reset. Each configure replaces
 * the previous component instead of reusing it.
 */
package app.sdk

import app.request.FeatureStorage
import app.timing.TimingConfiguration
import callbacks.NoOpCallbacks
import callbacks.PlayerComponent
import dispatch.createCallbackDispatcher
import logging3.LogWriter
import providers.ClockProvider
import providers.DeviceInfoProvider
import providers.NetworkStateProvider
import java.util.concurrent.atomic.AtomicBoolean

internal class SdkConfigHolder(private val sdkCore: FeatureStorage) {
    var playerComponent: LogWriter = NoOpCallbacks()
        private set

    private val configured = AtomicBoolean(false)

    fun configure(configuration: TimingConfiguration) {
        playerComponent = buildPlayerComponent(configuration)
        configured.set(true)
    }

    fun reset() {
        playerComponent = NoOpCallbacks()
        configured.set(false)
    }

    /**
     * Builds a new set of network, device-info, clock and dispatcher providers on every call, so
     * configuring twice gives two independent components. Only the device info comes from the
     * configuration.
     */
    private fun buildPlayerComponent(configuration: TimingConfiguration): LogWriter =
        PlayerComponent(
            sdkCore = sdkCore,
            networkStateProvider = NetworkStateProvider(),
            deviceInfoProvider = DeviceInfoProvider(configuration.deviceInfo),
            clockProvider = ClockProvider(),
            callbackDispatcher = createCallbackDispatcher(),
        )

    companion object
}
