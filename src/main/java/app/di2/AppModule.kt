/*
 * Declares a Koin dependency graph for Retrofit REST services, settings and account components,
 * content repositories, an analytics initializer and one view model. Each single block builds its
 * instance lazily on first request and reuses it for the container's lifetime. Each get() call
 * resolves a constructor argument by its expected type. The module must be started with an Android
 * context, since several definitions call androidContext().
 */
package app.di2

import analytics.player.AnalyticsInitializer
import app.device2.FlagrConfigRepository
import app.device2.PreferenceSettings
import app.device3.PreferenceStore
import app.dratanex.CardListViewModel
import app.network2.NetworkProvider
import app.playback3.AccountService
import app.playback3.BookmarkRepositoryImpl
import app.playback3.ConfigRepository
import app.playback3.ContentApi
import app.playback3.MetadataApi
import app.repository.BookmarkRepository
import app.repository.CatalogueRepositoryImpl
import app.repository.DeviceAuthManager
import settings.FlagrConfigProvider
import settings.SettingsRepository
import com.seltetor.now.android.repository.remote.BookmarkRestService
import com.seltetor.now.android.repository.remote.CatalogueRestService
import com.seltetor.now.android.repository.remote.LeanbackAuthenticationRestService
import com.seltetor.now.android.repository.remote.NewBookmarkRestService
import com.seltetor.now.settings.repository.DeviceInfoServiceApi
import com.seltetor.now.settings.repository.api.service.FlagrService
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import playservices.PlayServicesAvailability

object AppModule {
    /**
     * A get() with no matching definition fails at runtime when the instance is first requested,
     * not when this module is built.
     */
    val module: Module = module {
        // Each REST interface is created from the Retrofit instance NetworkProvider returns, and
        // because it is a single, create runs once per interface.
        single<FlagrService> {
            val jacksonRetrofit = NetworkProvider.getJacksonRetrofit()
            jacksonRetrofit.create(FlagrService::class.java)
        }

        single<LeanbackAuthenticationRestService> {
            val jacksonRetrofit = NetworkProvider.getJacksonRetrofit()
            jacksonRetrofit.create(LeanbackAuthenticationRestService::class.java)
        }

        single<CatalogueRestService> {
            val jacksonRetrofit = NetworkProvider.getJacksonRetrofit()
            jacksonRetrofit.create(CatalogueRestService::class.java)
        }

        single<BookmarkRestService> {
            val jacksonRetrofit = NetworkProvider.getJacksonRetrofit()
            jacksonRetrofit.create(BookmarkRestService::class.java)
        }

        single<NewBookmarkRestService> {
            val jacksonRetrofit = NetworkProvider.getJacksonRetrofit()
            jacksonRetrofit.create(NewBookmarkRestService::class.java)
        }

        single<DeviceInfoServiceApi> {
            // Bound under the DeviceInfoServiceApi type, so consumers that request that interface
            // receive this implementation.
            PlayServicesAvailability(get())
        }

        single<FlagrConfigProvider> {
            FlagrConfigRepository(get(), get())
        }

        // Registered under its concrete type only, so a get() must request PreferenceStore itself
        // to receive this instance.
        single {
            PreferenceStore(androidContext())
        }

        single<SettingsRepository> {
            PreferenceSettings(androidContext(), get(), get(), get())
        }

        single<AccountService> {
            DeviceAuthManager(androidContext(), get(), get(), get())
        }

        single<ContentApi> {
            CatalogueRepositoryImpl(get(), get())
        }

        single<ConfigRepository> {
            BookmarkRepository(get(), get())
        }

        single<MetadataApi> {
            BookmarkRepositoryImpl(get(), get())
        }

        single {
            AnalyticsInitializer(androidContext())
        }

        // Unlike the singles, viewModel gives each ViewModelStoreOwner its own CardListViewModel,
        // which survives that owner's configuration changes.
        viewModel {
            CardListViewModel(get(), get(), get(), get())
        }
    }
}
