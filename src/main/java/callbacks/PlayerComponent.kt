package callbacks

import app.request.FeatureStorage
import logging3.LogWriter
import providers.ClockProvider
import providers.DeviceInfoProvider
import providers.NetworkStateProvider
import tracing.Span
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Hands each span written to it, with the time, the device and the network state, to the SDK
 * core's RUM feature on the callback dispatcher; spans written before start or after close are
 * dropped.
 */
internal class PlayerComponent(
    private val sdkCore: FeatureStorage,
    private val networkStateProvider: NetworkStateProvider,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val clockProvider: ClockProvider,
    private val callbackDispatcher: Executor,
) : LogWriter {
    private val started = AtomicBoolean(false)

    override fun start() {
        started.set(true)
    }

    override fun write(payload: List<Span>) {
        if (!started.get()) return
        val time = clockProvider.currentTimeMillis()
        val network = networkStateProvider.current()
        callbackDispatcher.execute {
            payload.forEach { span ->
                sdkCore.getFeature(RUM_FEATURE_NAME)?.onEvent(
                    mapOf("type" to "span", "span" to span, "time" to time, "device" to deviceInfoProvider.deviceInfo, "network" to network)
                )
            }
        }
    }

    /** Spans are handed over as they are written, so nothing waits here. */
    override fun flush() {
    }

    override fun close() {
        started.set(false)
    }

    private companion object {
        const val RUM_FEATURE_NAME = "rum"
    }
}
