package com.seltetor.player.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seltetor.player.licensing.DstvPlayerMediaDrmCallback
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import ui.player.state.AlertState
import ui.player.state.ErrorKind

/**
 * The licence service's alert for the player screen. Only alerts the DRM callback raises while this
 * view model lives are shown; the one left from an earlier session is skipped.
 */
class ServiceAlertViewModel : ViewModel() {

    data class ServiceAlert(
        val isVisible: Boolean = false,
        val title: String = "",
        val message: String = "",
        val action: ErrorKind? = null
    )

    private val alert: StateFlow<ServiceAlert> = DstvPlayerMediaDrmCallback.alertState
        .drop(1)
        .map { state ->
            if (state is AlertState.Error) ServiceAlert(true, state.title, state.errorMessage.orEmpty(), state.action)
            else ServiceAlert()
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ServiceAlert())

    fun alertState(): StateFlow<ServiceAlert> = alert
}
