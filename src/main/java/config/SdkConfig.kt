/*
 * Holds the SDK's timing, crash and region settings and can only be built through Builder, because
 * the constructor is private. Options starts the chain through create(), each setter returns the
 * builder for chaining, and build() copies the builder's current values into a new SdkConfig.
 */
package config

import flags.Region
import policy.CrashPolicy

/**
 * Timing, crash and region settings of the analytics SDK.
 */
class SdkConfig private constructor(
    val options: Options,
    val timeoutMillis: Long,
    val crashPolicy: CrashPolicy,
    val region: Region,
    val sessionTimeout: Long,
    val flushInterval: Long
) {

    /** Which kinds of data are collected. */
    data class Options(
        val trackSessions: Boolean,
        val trackErrors: Boolean,
        val trackNetwork: Boolean,
        val trackViews: Boolean
    ) {
        fun create(): Builder = Builder(this)
    }

    class Builder(private val options: Options) {
        /**
         * Any value left unset keeps these defaults: zero timeout, session timeout and flush
         * interval, a CrashPolicy made with false, and region US1.
         */
        private var timeoutMillis = 0L
        private var crashPolicy = CrashPolicy(false)
        private var region = Region.US1
        private var sessionTimeout = 0L
        private var flushInterval = 0L

        fun setTimeoutMillis(timeoutMillis: Long) = apply { this.timeoutMillis = timeoutMillis }
        fun setCrashPolicy(crashPolicy: CrashPolicy) = apply { this.crashPolicy = crashPolicy }
        fun setRegion(region: Region) = apply { this.region = region }
        fun setSessionTimeout(sessionTimeout: Long) = apply { this.sessionTimeout = sessionTimeout }
        fun setFlushInterval(flushInterval: Long) = apply { this.flushInterval = flushInterval }

        fun build() = SdkConfig(options, timeoutMillis, crashPolicy, region, sessionTimeout, flushInterval)
    }
}
