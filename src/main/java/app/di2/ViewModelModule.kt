/*
 * Declares Koin view-model factories, whose instances are kept by their owning screen across
 * configuration changes.
 */
package app.di2

import app.deviceinfo.DeviceInfoViewModel
import app.player.controls2.PlayerControlsViewModel
import settings.SettingsRepository
import app.profile.ProfileRepository
import audio.viewmodel.AudioLanguageViewModel
import deviceinfo.DeviceInfoRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import player.PlaybackViewModel

val viewModelModule = module {

    viewModel { PlayerControlsViewModel() }

    viewModel { PlaybackViewModel() }

    viewModel { AudioLanguageViewModel() }

    // This is the only view model here with dependencies. The three repositories must be
    // registered in a loaded module, or creating it fails.
    viewModel {
        DeviceInfoViewModel(
            androidApplication(),
            get<DeviceInfoRepository>(),
            get<ProfileRepository>(),
            get<SettingsRepository>()
        )
    }
}
