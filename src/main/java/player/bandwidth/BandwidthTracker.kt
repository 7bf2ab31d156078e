/*
 * Turns bandwidth meter bitrate estimates into a Sufficient, Warn or Insufficient verdict
 * published through state. start must be called first: it stores the config, clears the window and
 * registers the listener. Each estimate is then scaled down and kept in a sliding window, and the
 * window average is graded against the config thresholds.
 */
package player.bandwidth

import android.os.Handler
import android.os.Looper

import app.bitrate.BitrateCheckResult

import bandwidth.BandwidthMeterConfig

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter

class BandwidthTracker(private val bandwidthMeter: DefaultBandwidthMeter) {
    private val samples = mutableListOf<Double>()
    private var config: BandwidthMeterConfig = BandwidthMeterConfig()

    private val mutableState = MutableStateFlow<BitrateCheckResult>(BitrateCheckResult.Sufficient)

    public val state: StateFlow<BitrateCheckResult> = mutableState.asStateFlow()

    private fun reset() {
        samples.clear()
        mutableState.value = BitrateCheckResult.Sufficient
    }

    private fun processSample(sample: Double) {
        samples.appendSample(sample)
        // More than minSampleSize samples are needed, so with minSampleSize 3 the first verdict
        // comes on the fourth sample. maxSampleSize must exceed minSampleSize, or no verdict is
        // ever produced.
        if (samples.size <= config.minSampleSize)
            return
        val bandwidth = samples.average()
        mutableState.value = when {
            bandwidth.isAboveThreshold() -> BitrateCheckResult.Sufficient
            bandwidth.isStable() -> BitrateCheckResult.Warn(config.warnBandwidthMessage, bandwidth)
            else -> BitrateCheckResult.Insufficient(bandwidth, config.heading, config.message)
        }
    }

    private val sampleListener = BandwidthMeter.EventListener { _, _, bitrateEstimate ->
        processSample(bytesToMegabytes(bitrateEstimate))
    }

    /**
     * Callbacks arrive on the main looper, so samples is only touched from the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Calling this again swaps the config and restarts the window from Sufficient.
     */
    public fun start(bandwidthMeterConfig: BandwidthMeterConfig) {
        config = bandwidthMeterConfig
        reset()
        // Unregister the listener first so it is never registered twice
        bandwidthMeter.removeEventListener(sampleListener)
        bandwidthMeter.addEventListener(handler, sampleListener)
    }

    // Drops the oldest sample once the window is full, then appends the new one
    private fun MutableList<Double>.appendSample(bandwidth: Double) {
        // Size is checked before adding, so the list peaks at maxSampleSize; with
        // maxSampleSize 10 it holds 10.
        if (size >= config.maxSampleSize)
            removeAt(0)
        add(bandwidth)
    }

    private fun Double.isAboveThreshold(): Boolean = this > config.warnBitrateMb
    private fun Double.isStable() = this < config.warnBitrateMb && this > config.minBitrateMb
}

/**
 * Divides by 1024 twice, so 2,097,152 becomes 2.0.
 */
private fun bytesToMegabytes(bytes: Long): Double = (bytes.toDouble() / 1024 / 1024)
