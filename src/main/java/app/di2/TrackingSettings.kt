package app.di2

import app.di.AppComponents
import app.network2.NetworkProvider
import com.seltetor.now.android.repositories.godzilla.datasource.GodzillaService
import godzilla.GodzillaRepository
import godzilla.GodzillaRepositoryImpl
import godzilla2.GodzillaViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Bindings of the status check the splash runs before its other checks: the service, its
 * repository and the view model, which falls back to a page under the website URL.
 */
object TrackingSettings {
    @JvmStatic
    val module: Module = module {
        single<GodzillaService> {
            // Godzilla is a Gson model (@SerializedName, no default constructor).
            NetworkProvider.getDefaultRetrofit().create(GodzillaService::class.java)
        }

        single<GodzillaRepository> { GodzillaRepositoryImpl(get()) }

        viewModel { GodzillaViewModel(get(), AppComponents.store.websiteUrl) }
    }
}
