/*
 * Koin module with three view model definitions. Only SearchViewModel takes a dependency, the
 * Application.
 */
package app.di2

import app.search.SearchViewModel
import app.viewmodels.SectionsViewModel
import app.viewmodels.SubsectionsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * View models of the catch-up sections, subsections and search screens.
 */
object CatchupModule {
    @JvmStatic
    val module: Module = module {
        viewModel { SectionsViewModel() }

        viewModel { SubsectionsViewModel() }

        // androidApplication() needs Koin to have been started with the Application registered
        // through androidContext.
        viewModel { SearchViewModel(androidApplication()) }
    }
}
