package connectivity

import androidx.lifecycle.ViewModel
import connectivitydata.ConnectivityRepository

/**
 * Player view model built on the connectivity repository.
 */
class ConnectivityViewModel(private val connectivityRepository: ConnectivityRepository) : ViewModel()
