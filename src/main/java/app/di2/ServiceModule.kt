/*
 * Registers Koin singletons for login, tracking, watermark tokens, playback config and local
 * storage. Three of them are taken from the ServiceLocator container or ConnectAuthModule instead
 * of being built here. Each instance is made lazily on first request and then shared.
 */
package app.di2

import analytics.player.SegmentTracker
import analytics.player.TrackingEventBuilder
import android.content.Context
import app.injection.ConnectAuthModule
import app.injection.ServiceLocator
import login.ConnectLoginHelper
import app.playback3.LocalStore
import app.player2.PlayerConfig
import app.repository.LocalStoreImpl
import app.settings.PlaybackConfigSource
import app.watermark.WatermarkTokenService
import com.segment.analytics.Analytics
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val serviceModule = module {
    single<WatermarkTokenService> { ServiceLocator.getContainer().createAdNavigator() }
    single<ConnectLoginHelper> { ConnectAuthModule.getRepository(androidApplication()) }
    single<SegmentTracker> { ServiceLocator.getContainer().getStorage() }
    // Koin fills each get() from the constructor's parameter types, so all five must be registered
    // in a loaded module, or resolution fails on first request.
    single<PlayerConfig> { PlaybackConfigSource(get(), get(), get(), get(), get()) }
    single<LocalStore> { LocalStoreImpl() }
    single<Analytics> { Analytics.with(androidApplication()) }
    // Also built once, with five injected arguments.
    single { TrackingEventBuilder(get<Context>(), get(), get(), get(), get()) }
}
