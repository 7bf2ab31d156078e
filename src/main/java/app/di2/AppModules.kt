/*
 * Binds the app's interfaces to singleton implementations in a Koin module, first Retrofit network
 * services, then the repositories that receive them through get(). Koin builds each single lazily
 * on first request and reuses it, so declaration order does not matter. androidContext() needs a
 * Koin setup that has declared an Android context.
 */
package app.di2

import app.device2.FlagrConfigRepository
import app.device2.PreferenceSettings
import app.device3.PreferenceStore
import deviceinfo.DeviceInfoRepository
import app.injection.ServiceLocator
import app.integrity.IntegrityApi
import app.integrity.PlayIntegrityRepository
import app.integrity2.PlayIntegrityRepository as ProfilePlayIntegrityRepository
import app.network2.NetworkProvider
import app.playback3.AccountService
import app.playback3.DrmRepository
import app.profile.ProfileRepository
import app.repository.DeviceAuthManager
import settings.FlagrConfigProvider
import settings.SettingsRepository
import com.seltetor.now.android.repository.remote.LeanbackAuthenticationRestService
import com.seltetor.now.deviceinfo.data.api.PlayIntegrityService
import com.seltetor.now.deviceinfo.data.api.ProvisioningService
import com.seltetor.now.settings.repository.DeviceInfoServiceApi
import com.seltetor.now.settings.repository.api.service.FlagrService
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val module: Module = module {
    // The Flagr, authentication and provisioning services share the Jackson Retrofit, while
    // PlayIntegrityService uses the Gson one.
    single<FlagrService> {
        NetworkProvider.getJacksonRetrofit()
            .create(FlagrService::class.java)
    }

    single<LeanbackAuthenticationRestService> {
        NetworkProvider.getJacksonRetrofit()
            .create(LeanbackAuthenticationRestService::class.java)
    }

    single<DeviceInfoServiceApi> {
        NetworkProvider.getDeviceInfoService()
    }

    single<ProvisioningService> {
        NetworkProvider.getJacksonRetrofit()
            .create(ProvisioningService::class.java)
    }

    single<PlayIntegrityService> {
        NetworkProvider.createGsonRetrofit()
            .create(PlayIntegrityService::class.java)
    }

    // Each get() resolves by the constructor's parameter type, and Koin fails at first request if
    // no loaded module defines it.
    single<FlagrConfigProvider> {
        FlagrConfigRepository(
            androidContext(),
            get()
        )
    }

    single<PreferenceStore> {
        PreferenceStore(
            androidContext(),
            PreferenceStore.StoreMode.DEFAULT_SHARED
        )
    }

    single<SettingsRepository> {
        PreferenceSettings(
            androidContext(),
            get(),
            get(),
            get()
        )
    }

    // Registering the companion object lets consumers inject it directly.
    single<DeviceInfoRepository.Companion> {
        DeviceInfoRepository
    }

    single<DeviceInfoRepository> {
        DeviceInfoRepository.getOrCreate(get())
    }

    // The alias is needed because this class's simple name collides with the app.integrity
    // PlayIntegrityRepository bound to IntegrityApi below.
    single<ProfileRepository> {
        ProfilePlayIntegrityRepository(get())
    }

    single<AccountService> {
        DeviceAuthManager(
            androidContext(),
            get(),
            get(),
            get()
        )
    }

    // This is taken from the ServiceLocator container rather than built here, so that container
    // must be usable when DrmRepository is first resolved.
    single<DrmRepository> {
        ServiceLocator.getContainer()
            .sessionManager
    }

    single<IntegrityApi> {
        PlayIntegrityRepository(get())
    }
}
