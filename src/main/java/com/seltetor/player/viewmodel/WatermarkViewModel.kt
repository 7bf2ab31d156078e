/*
 * Fetches a watermark token for a media item in viewModelScope and publishes the FetchState result
 * through watermark. That state starts as LoadingState and resetWatermark sets it back to
 * LoadingState. getWatermarkToken does not set LoadingState itself, so observers keep the previous
 * result until the new one arrives.
 */
package com.seltetor.player.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.player2.WatermarkTokenSource
import app.playback.PlaybackType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ui.player.state.FetchState

class WatermarkViewModel(
    private val watermarkRepository: WatermarkTokenSource
) : ViewModel() {

    private val watermarkState = MutableStateFlow<FetchState>(FetchState.LoadingState)
    val watermark: StateFlow<FetchState> = watermarkState.asStateFlow()

    fun getWatermarkToken(manItemId: String, playbackType: PlaybackType) {
        viewModelScope.launch {
                // Calls that overlap are not cancelled, so the result of whichever call finishes
                // last stays in the state.
                watermarkRepository.getWatermarkToken(
                manItemId,
                playbackType,
                true
            ).also { result ->
                    watermarkState.value = result
            }
        }
    }

    fun resetWatermark() {
        watermarkState.value = FetchState.LoadingState
    }
}
