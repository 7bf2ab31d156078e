package com.seltetor.player.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Registers eleven viewModel entries and thirteen single entries. Every lambda passes its receiver
 * and its argument straight to a creator object.
 */
val dstvPlayerModule: Module = module {
    viewModel { DashMediaSourceViewModelCreator(this, it) }
    viewModel { BookmarkViewModelCreator(this, it) }
    viewModel { ControllerViewViewModelCreator(this, it) }

    viewModel { DeviceTypeViewModelCreator(this, it) }

    viewModel { EpgServiceViewModelCreator(this, it) }

    viewModel { MobileDataViewModelCreator(this, it) }

    viewModel { ConnectivityViewModelCreator(this, it) }

    viewModel { ColorConfigViewModelCreator(this, it) }

    viewModel { InAppReviewViewModelCreator(this, it) }

    viewModel { WatermarkViewModelCreator(this, it) }

    viewModel { PlaybackStateViewModelCreator(this, it) }

    // None of the ad creators below reads its scope, so none of them depends on another
    // registration.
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
}
