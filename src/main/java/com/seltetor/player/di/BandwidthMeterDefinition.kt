/*
 * Supplies Koin with media3's process-wide DefaultBandwidthMeter singleton, so every resolution
 * through this definition shares one meter and its bandwidth estimate.
 */
package com.seltetor.player.di

import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BandwidthMeterDefinition : Function2<Scope, ParametersHolder, DefaultBandwidthMeter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DefaultBandwidthMeter {
        // androidContext() throws if Koin was started without an Android context.
        return DefaultBandwidthMeter.getSingletonInstance(scope.androidContext())
    }
}
