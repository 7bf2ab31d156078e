/*
 * Supplies view models to a ViewModelProvider; a request for KidsPinViewModel or any of its
 * supertypes gets a new KidsPinViewModel built with the application.
 */
package app.resources3

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.profile.pinreset.KidsPinViewModel

class ViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		if (modelClass.isAssignableFrom(KidsPinViewModel::class.java)) {
			@Suppress("UNCHECKED_CAST")
			return KidsPinViewModel(application) as T
		}
		// Any other class, including a subclass of KidsPinViewModel, ends here.
		throw IllegalArgumentException("Unknown ViewModel class")
	}
}
