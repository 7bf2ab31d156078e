package viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesViewModel

/**
 * Creates the show page's view model for the application; the episode fragments then get the same
 * instance from the activity's view model store.
 */
class ShowPagesViewModelFactory(private val application: Application) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ShowPagesViewModel(application) as T
}
