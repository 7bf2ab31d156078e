/*
 * Creates DiagnosticsViewModel through its one-argument constructor when the requested class
 * accepts it. Any other class throws IllegalArgumentException.
 */
package app.resources7

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DiagnosticsViewModelFactory(private val application: Application) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(DiagnosticsViewModel::class.java)) {
            return DiagnosticsViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
