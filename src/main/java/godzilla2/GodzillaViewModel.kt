/*
 * Asks GodzillaRepository whether the godzilla feature is enabled and exposes the answer as
 * read-only LiveData; callers start fetchGodzillaState and then observe getAvailable.
 */
package godzilla2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import godzilla.GodzillaRepository

import kotlinx.coroutines.launch

class GodzillaViewModel(
    private val godzillaRepository: GodzillaRepository,
    private val envBaseurl: String,
) : ViewModel() {
    private val available = MutableLiveData<Boolean>()

    fun fetchGodzillaState() {
        viewModelScope.launch {
            val response = godzillaRepository.getGodzillaStatus()
            // A missing state is reported as unavailable
            if (response != null) {
                // viewModelScope runs on the main thread, so setValue is allowed here and
                // observers receive the value right away.
                available.setValue(response.enabled)
            } else {
                available.setValue(false)
            }
        }
    }

    fun getAvailable(): LiveData<Boolean> = available

    fun getFallbackUrl(): String = "$envBaseurl/fallback/godzilla.html"
}
