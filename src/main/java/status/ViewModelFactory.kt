/*
 * Builds the three view models it knows about for ViewModelProvider, wiring ChannelsViewModel with
 * services from ServiceLocator and the settings store from NetworkProvider.
 */
package status

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.injection.ServiceLocator
import app.network2.NetworkProvider
import app.profile.pinreset.KidsPinViewModel
import app.viewmodels.ChannelsViewModel
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesViewModel

class ViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // These lookups run on every create call, even for view models that use only the
        // application.
        val contentApi = ServiceLocator.container.contentApi
        val accountService = ServiceLocator.container.accountService
        val settingsRepository = NetworkProvider.getSettingsStore()
        val drmRepository = ServiceLocator.container.drmRepository
        val legacyPlayerListener = ServiceLocator.container.legacyPlayerListener
        // isAssignableFrom also accepts a modelClass that is a supertype of a listed class, and
        // the first matching branch wins.
        return when {
            modelClass.isAssignableFrom(KidsPinViewModel::class.java) -> {
                KidsPinViewModel(application) as T
            }
            modelClass.isAssignableFrom(ShowPagesViewModel::class.java) -> {
                ShowPagesViewModel(application) as T
            }
            modelClass.isAssignableFrom(ChannelsViewModel::class.java) -> {
                // Each !! throws NullPointerException if that container entry is null at the
                // moment of creation.
                ChannelsViewModel(application, contentApi!!, accountService!!, settingsRepository, drmRepository!!, legacyPlayerListener!!) as T
            }
            else -> {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
