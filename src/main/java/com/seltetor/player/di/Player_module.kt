/*
 * Declares the Koin module for the player. viewModel entries build view models tied to a ViewModel
 * owner, and single entries build one shared instance per container. The resolving scope reaches
 * each builder as this and the lookup parameters as it. Koin runs these lambdas lazily on first
 * request, so the order of entries does not set the order of construction. A creator's scope.get
 * calls pull in whatever other entries it needs at that moment.
 */
package com.seltetor.player.di

import com.seltetor.player.viewmodel.ServiceAlertViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Registers the player's viewModel and single entries. Every lambda passes its receiver and its
 * argument straight to a creator or definition object.
 */
val dstvPlayerModule: Module = module {
    // viewModel entries go through the requesting owner's Android ViewModel store, so each owner
    // gets its own instance, and it survives configuration changes.
    viewModel { DashMediaSourceViewModelCreator(this, it) }
    viewModel { BookmarkViewModelCreator(this, it) }
    // ControllerViewViewModelCreator reads the Android application from the scope, so this entry
    // needs Koin to have been started with an Android context.
    viewModel { ControllerViewViewModelCreator(this, it) }

    viewModel { DeviceTypeViewModelCreator(this, it) }

    viewModel { EpgServiceViewModelCreator(this, it) }

    viewModel { MobileDataViewModelCreator(this, it) }

    viewModel { ConnectivityViewModelCreator(this, it) }

    viewModel { ColorConfigViewModelCreator(this, it) }

    viewModel { InAppReviewViewModelCreator(this, it) }

    viewModel { WatermarkViewModelCreator(this, it) }

    viewModel { PlaybackStateViewModelCreator(this, it) }

    // ServiceAlertViewModel is constructed directly, taking neither the scope nor the parameters,
    // and has no dependencies in the graph.
    viewModel { ServiceAlertViewModel() }

    // single entries are created on first lookup, and that instance goes to every later caller for
    // the life of the Koin container. The thirteen creators from here through
    // PulseAdPlaybackStarterCreator each call a no-argument constructor and resolve nothing from
    // the scope, so none of them can fail for lack of another definition.
    single { StartAdBreakUseCaseCreator(this, it) }
    single { PreparingMidRollAdsCreator(this, it) }
    single { PreloadNextAdCreator(this, it) }
    single { ReportPulseAdsErrorCreator(this, it) }

    single { SkipAdCountdownCreator(this, it) }
    single { MidrollTrackerCreator(this, it) }
    single { PulseAdCountdownCreator(this, it) }
    single { PausePulseAdHandlerCreator(this, it) }

    single { PulseUseCasesHolderCreator(this, it) }
    single { PulseAdsConfigCreator(this, it) }
    single { PulseAdsDismisserCreator(this, it) }
    single { PulseAdsDefaultsCreator(this, it) }
    single { PulseAdPlaybackStarterCreator(this, it) }

    // The player's view models, data sources, repositories and services built by the definition
    // objects of this package.
    viewModel { AudioLanguageViewModelFactory(this, it) }
    // These entries take the same scope and parameters pair as the creators above, so any
    // parameters given at lookup are forwarded to them.
    viewModel { DstvPlayerListenerViewModelDefinition(this, it) }
    viewModel { IrdetoSessionViewModelDefinition(this, it) }
    viewModel { PlaybackViewModelFactory(this, it) }
    viewModel { PlayerControlsViewModelDefinition(this, it) }
    viewModel { VideoQualityViewModelFactory(this, it) }
    // Singles are shared, so any state they keep is seen by every view model or service that
    // resolves them.
    single { AnalyticsHttpDataSourceDefinition(this, it) }
    single { AudioTrackMapperDefinition(this, it) }
    single { BandwidthMeterDefinition(this, it) }
    single { BandwidthTrackerDefinition(this, it) }
    single { BookmarkRepositoryImplDefinition(this, it) }
    single { BookmarkServiceDefinition(this, it) }
    single { ClickThroughHandlerDefinition(this, it) }
    single { ConnectivityManagerFactory(this, it) }
    single { CronetDataSourceFactoryDefinition(this, it) }
    single { DataSourceFactoryDefinition(this, it) }
    single { DeviceInfoProviderDefinition(this, it) }
    single { DownloadContentProviderDefinition(this, it) }
    single { DownloadContentRemoteDataSourceDefinition(this, it) }
    single { DownloadContentRepositoryDefinition(this, it) }
    single { DrmCodecSourceDefinition(this, it) }
    single { DrmSessionStoreDefinition(this, it) }
    single { DstvPlaybackComponentFactory(this, it) }
    single { DstvPlayerUtilityFactory(this, it) }
    single { DstvWatermarkDataSourceDefinition(this, it) }
    single { EpgServiceDefinition(this, it) }
    single { EventRepositoryImplDefinition(this, it) }
    single { FinishPulseAdUseCaseDefinition(this, it) }
    single { IrdetoRepositoryImplDefinition(this, it) }
    single { IrdetoSessionDataSourceDefinition(this, it) }
    single { MediaItemRepositoryDefinition(this, it) }
    single { NetworkMonitorFactory(this, it) }
    single { OnPulseAdStartedUseCaseDefinition(this, it) }
    single { PackageManagerFactory(this, it) }
    single { PlaybackMediaSourceFactoryDefinition(this, it) }
    single { PlaybackServiceStateFactory(this, it) }
    single { PlaybackSourceFactory(this, it) }
    single { PlayerAnalyticsFactory(this, it) }
    single { PlayerDataSourceFactoryDefinition(this, it) }
    single { PulseAdEventHandlerDefinition(this, it) }
    single { PulseManagerUseCasesDefinition(this, it) }
    single { ResetPulseAdStateDefinition(this, it) }
    single { ResetVideoContentStateDefinition(this, it) }
    single { ResumeAdFromClickThroughDefinition(this, it) }
    single { SharedPreferencesFactory(this, it) }
    single { SkipPulseAdDefinition(this, it) }
    single { SourceConfigFactory(this, it) }
    single { StreamUrlBuilderDefinition(this, it) }
    single { VideoKeyMetaProviderDefinition(this, it) }
    single { VideoKeyMetaRemoteDataSourceDefinition(this, it) }
    single { VideoKeyMetaRepositoryDefinition(this, it) }
    single { VideoQualitySelectorDefinition(this, it) }
    single { WatermarkRepositoryImplDefinition(this, it) }
    single { WorkManagerFactory(this, it) }
    single { WorkManagerHolderFactory(this, it) }
}
