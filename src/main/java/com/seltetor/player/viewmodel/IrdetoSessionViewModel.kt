package com.seltetor.player.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.player2.StreamUrlSource
import ui.player.state.AuthState

class IrdetoSessionViewModel(
    private val irdetoRepository: StreamUrlSource
) : ViewModel() {

    companion object

    /**
     * Starts with no alert, so observers see no error before authorize() finishes.
     */
    private val authState = MutableStateFlow(AuthState())
    val authStateFlow: StateFlow<AuthState> = authState.asStateFlow()

    fun authorize(isDownload: Boolean)
    {
      viewModelScope.launch { // Starts a coroutine on the ViewModel scope
        try
        {
          // Downloads skip the repository call. The state is left at its defaults.
          if (isDownload) {
              authState.value = AuthState(
              )
              return@launch
          }

          // The repository call runs on IO, and its result is published on Main.
          withContext(Dispatchers.IO) {
              val drmScheme = "streaming"
              val authResult = irdetoRepository.getOfflineStreamUrl(
                  drmScheme,
                  true
              )

              withContext(Dispatchers.Main) {
                  authState.value = authResult
              }
          }
        }catch (e: Exception)
        { authState.value = AuthState(
            showAlert = true,
            errorMessage = "Authentication failed",
            errorTitle = "Whoops"
        )
        }
      }
    }
}
