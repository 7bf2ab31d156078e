/*
 * Registers the player's dependency graph with Koin. Screen-level view models are declared through
 * viewModel factories, and ad, data, network and playback collaborators are declared as
 * singletons. Nothing here is built eagerly: each lambda runs only when something first asks for
 * its type, and each get() inside it resolves that constructor argument from the same container at
 * that moment. Several view models take a dispatcher or scope by the names "ioDispatcher" and
 * "ioScope", so those named definitions must be loaded into the same Koin instance before any of
 * these view models is created.
 */
package com.seltetor.player.di

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import androidx.work.d0_2
import playback.datasource.AnalyticsHttpDataSource
import player.bandwidth.BandwidthTracker
import codec.CodecSource
import com.seltetor.player.component.DstvPlaybackComponent
import com.seltetor.player.component.DstvPlayerUtility
import com.seltetor.player.component.PlaybackServiceState
import com.seltetor.player.downloads.network.DownloadContentRemoteDataSource
import com.seltetor.player.downloads.network.VideoKeyMetaRemoteDataSource
import com.seltetor.player.network.BookmarkService
import com.seltetor.player.network.DstvWatermarkDataSource
import com.seltetor.player.network.EPGService
import com.seltetor.player.network.IrdetoSessionDataSource
import com.seltetor.player.viewmodel.BookmarkViewModel
import com.seltetor.player.viewmodel.ColorConfigViewModel
import com.seltetor.player.viewmodel.ControllerViewViewModel
import com.seltetor.player.viewmodel.DashMediaSourceViewModel
import com.seltetor.player.viewmodel.DstvPlayerListenerViewModel
import com.seltetor.player.viewmodel.EpgServiceViewModel
import com.seltetor.player.viewmodel.InAppReviewViewModel
import com.seltetor.player.viewmodel.IrdetoSessionViewModel
import com.seltetor.player.viewmodel.MobileDataViewModel
import com.seltetor.player.viewmodel.PlaybackStateViewModel
import com.seltetor.player.viewmodel.PlaybackViewModel
import com.seltetor.player.viewmodel.PlayerControlsViewModel
import com.seltetor.player.viewmodel.WatermarkViewModel
import config.PlayerConfig
import playback.datasource.CronetDataSourceFactory
import playback.datasource.DataSourceFactoryProvider
import datasource.HttpDataSourceFactory
import app.devicetype.DeviceTypeViewModel
import data.download.DownloadRepository
import data.download.VideoKeyMetaContract
import calnenor.DrmSessionStore
import ads.midroll.ClickThroughHandler
import ads.midroll.FinishPulseAdUseCase
import ads.midroll.MidrollTracker
import ads.midroll.OnPulseAdStartedUseCase
import ads.midroll.PausePulseAdHandler
import ads.midroll.PreloadNextAd
import ads.midroll.PreparingMidRollAds
import ads.midroll.PulseAdCountdown
import ads.midroll.PulseAdEventHandler
import ads.midroll.PulseAdPlaybackStarter
import ads.midroll.PulseAdsConfig
import ads.midroll.PulseAdsDismisser
import ads.midroll.PulseManagerUseCases
import ads.midroll.PulseUseCasesHolder
import ads.midroll.ReportPulseAdsError
import ads.midroll.ResetPulseAdState
import ads.midroll.ResetVideoContentState
import ads.midroll.ResumeAdFromClickThrough
import ads.midroll.SkipAdCountdown
import ads.midroll.SkipPulseAd
import ads.midroll.StartAdBreakUseCase
import midroll.ThirdPartyRequest
import mobiledata.MobileDataActivityViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.playback.BitmovinAnalytics
import app.playback.DeviceInfoUseCase
import app.playback.NetworkMonitor
import app.playback.StreamUrlBuilder
import app.playback.WorkManagerHolder
import app.player2.BookmarkRepository
import app.player2.EventRepository
import app.player2.MediaItemMapper
import app.player2.MediaResolver
import app.player2.StreamUrlSource
import app.player2.WatermarkTokenSource
import app.settings.viewmodel.AudioLanguageViewModel
import app.settings.viewmodel.VideoQualityViewModel
import source.PlaybackSource
import source.PlaybackSourceFactory
import source.PlaybackSourceRepository
import player.tracks.AudioTrackMapper
import player.tracks.VideoQualitySelector

/**
 * internal limits visibility to this Gradle module, and the definitions take effect only once the
 * module is passed to startKoin or loadKoinModules. Declaration order inside the block does not
 * matter because resolution is lazy, but a dependency cycle between two definitions would recurse
 * when first resolved.
 */
internal val dstvPlayerModule = module {

    // A viewModel definition yields one instance per ViewModelStoreOwner, kept across
    // configuration changes and cleared with that owner. This differs from the single definitions
    // further down, which live as long as the container.
    viewModel {
        DashMediaSourceViewModel(
            dashMediaSourceHandler = get(),
            dispatcher = get(named("ioDispatcher")),
            ioScope = get(named("ioScope")),
            irdetoSessionUseCase = get(),
            analytics = get(),
        )
    }

    viewModel {
        WatermarkViewModel(
            watermarkUseCase = get(),
            dispatcher = get(named("ioDispatcher")),
        )
    }

    viewModel {
        // This constructor takes no arguments, so this view model pulls nothing from the
        // container.
        ControllerViewViewModel()
    }

    viewModel {
        PlayerControlsViewModel(
            playerControlsUseCases = get(),
        )
    }

    viewModel {
        IrdetoSessionViewModel(
            useCase = get(),
        )
    }

    viewModel {
        DstvPlayerListenerViewModel()
    }

    viewModel {
        // Each unqualified get() is resolved by the declared type of its parameter. If two
        // definitions bind the same type without a qualifier, Koin cannot pick between them, so
        // adding one elsewhere would break this lookup.
        PlaybackViewModel(
            playbackUseCase = get(),
            networkMonitor = get(),
            playbackSourceProvider = get(),
        )
    }

    viewModel {
        VideoQualityViewModel(
            videoQualitySelector = get(),
            analytics = get(),
            dispatcher = get(named("ioDispatcher")),
        )
    }

    viewModel {
        AudioLanguageViewModel(
            audioTrackMapper = get(),
            analytics = get(),
            dispatcher = get(named("ioDispatcher")),
        )
    }

    viewModel {
        DeviceTypeViewModel(
            deviceInfoUseCase = get(),
        )
    }

    viewModel {
        BookmarkViewModel(
            bookmarkHandler = get(),
            ioScope = get(named("ioScope")),
        )
    }

    viewModel {
        MobileDataViewModel(
            gatedPlaybackHandler = get(),
            mobileDataPreferences = get(),
            playbackSourceProvider = get(),
        )
    }

    viewModel {
        MobileDataActivityViewModel(
            useCase = get(),
            playbackUseCase = get(),
            analyticsUseCase = get(),
            upNextContentRemoteDataSource = get(),
            playbackSource = get(),
        )
    }

    viewModel {
        ColorConfigViewModel()
    }

    viewModel {
        // These arguments are positional, so Koin infers each type from the constructor's
        // parameter order. Reordering or retyping that constructor changes which definitions are
        // looked up here.
        InAppReviewViewModel(get(), get())
    }

    viewModel {
        EpgServiceViewModel(
            epgUseCases = get(),
            dispatcher = get(named("ioDispatcher"))
        )
    }

    viewModel {
        PlaybackStateViewModel(
            checkPlaybackStateUseCase = get(),
            dispatcher = get(named("ioDispatcher")),
        )
    }

    // Each single is created once per Koin container on first request and then handed to every
    // consumer. Any mutable state inside these ad-break helpers is therefore shared across every
    // screen and view model that resolves them.
    single { PulseAdsConfig() }
    single { ThirdPartyRequest() }
    single { PulseAdPlaybackStarter() }
    single { PausePulseAdHandler() }
    single { PulseAdCountdown() }
    single { MidrollTracker() }
    single { SkipAdCountdown() }
    single { PulseAdsDismisser() }
    single { PulseUseCasesHolder() }
    single { PreloadNextAd() }
    single { PreparingMidRollAds() }
    single { ReportPulseAdsError() }
    single { StartAdBreakUseCase() }
    single { PulseAdEventHandler() }
    single { SkipPulseAd() }
    single { ClickThroughHandler() }
    single { ResumeAdFromClickThrough() }
    single { OnPulseAdStartedUseCase() }
    single { ResetPulseAdState() }
    single { ResetVideoContentState() }
    single { FinishPulseAdUseCase() }
    single { PulseManagerUseCases() }
    single { MediaItemMapper() }
    single { MediaResolver() }
    single { StreamUrlSource() }
    single { WatermarkTokenSource() }
    single { VideoKeyMetaContract() }
    single { BookmarkRepository() }
    single { DownloadRepository() }
    single { EventRepository() }
    // Inside these definition functions, this is the resolving Scope and it is the
    // ParametersHolder of the call. Because the result is cached as a singleton, only the
    // parameters supplied on the first resolution take effect; later calls receive the existing
    // instance and their parameters are ignored.
    single { IrdetoSessionDataSourceDefinition(this, it) }
    single { DstvWatermarkDataSourceDefinition(this, it) }
    single { VideoKeyMetaRemoteDataSourceDefinition(this, it) }
    single { BookmarkServiceDefinition(this, it) }
    single { DownloadContentRemoteDataSourceDefinition(this, it) }
    single { DrmSessionStore() }
    single { EpgServiceDefinition(this, it) }
    single { CodecSource() }
    single { DeviceInfoUseCase() }
    single { VideoQualitySelector() }
    single { AudioTrackMapper() }
    single { PlaybackSourceRepository() }
    single { StreamUrlBuilder() }
    single { PlaybackSource() }
    single { BandwidthTracker() }
    single { AnalyticsHttpDataSource() }
    single { CronetDataSourceFactory() }
    single { DataSourceFactoryProvider() }
    single { HttpDataSourceFactory() }
    single { androidx.media3.datasource.a_2.a_3() }
    single { PlayerConfig() }
    single { PlaybackSourceFactory() }
    // The explicit type argument binds the result as SharedPreferences, which is the type
    // DstvPlayerUtility's sharedPreferences parameter asks for. The default preferences are opened
    // with the application context, not an Activity.
    single<SharedPreferences> { PreferenceManager.getDefaultSharedPreferences(androidApplication()) }
    single<PackageManager> { androidApplication().packageManager }
    single { BitmovinAnalytics() }
    // getSystemService returns a nullable Any, so this cast fixes the bound type as
    // ConnectivityManager. It also throws at resolution time if the service comes back null.
    single { androidApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    // The monitor is given the application context, so this long-lived singleton never keeps a
    // reference to a shorter-lived Context.
    single { NetworkMonitor(context = androidApplication()) }
    single {
        d0_2()
    }
    // The sharedPreferences and packageManager arguments come from the two typed singletons above.
    // This instance therefore shares the same preferences object as every other consumer of
    // SharedPreferences in the container.
    single {
        DstvPlayerUtility(
            context = this.androidApplication(),
            sharedPreferences = get(),
            packageManager = get(),
        )
    }

    single { DstvPlaybackComponent() }

    // As a single, this state object is read and written by every consumer through the same
    // instance. It outlives any one screen and stays until the Koin container is stopped.
    single { PlaybackServiceState() }
    single { WorkManagerHolder() }
}
