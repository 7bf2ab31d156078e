/*
 * Hides the player controls after about five seconds without interaction. A ticker flow started in
 * init counts idle seconds and calls hideControls once the count reaches idleTimeout. showControls
 * and both reset methods set the counter back to zero. The ticker never stops, so after the
 * timeout it calls hideControls again every second until a reset.
 */
package com.seltetor.player.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

class PlayerControlsViewModel : ViewModel() {

    private val controlsVisibilityState = MutableStateFlow(true)
    val controlsVisible: StateFlow<Boolean> = controlsVisibilityState.asStateFlow()

    private var idleSeconds = 0L
    private val idleTimeout = 5L

    init {
        viewModelScope.launch {
            visibilityFlow().collect { shouldHide ->

                if (shouldHide) {
                    hideControls()
                }
            }
        }
    }

    fun showControls() {
        controlsVisibilityState.value = true
        resetIdleTimer()
    }

    fun resetIdleTimer() {
        idleSeconds = 0L
    }

    fun hideControls() {
        controlsVisibilityState.value = false
    }

    fun resetIdleCounter() {
        idleSeconds = 0L
    }

    /**
     * Waits one second before the first tick. After a reset, the fifth tick brings idleSeconds to
     * 5 and emits true.
     */
    private fun visibilityFlow(): Flow<Boolean> = flow {
        delay(1_000)
        while (true) {
            idleSeconds++
            val timeoutReached = idleSeconds >= idleTimeout
            emit(timeoutReached)
            delay(1_000)
        }
    }
}
