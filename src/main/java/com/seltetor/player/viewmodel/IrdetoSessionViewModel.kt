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
     * Starts authorized, so observers see no error before authorize() finishes.
     */
    private val authState = MutableStateFlow(AuthState(isAuthorized = true))
    val authStateFlow: StateFlow<AuthState> = authState.asStateFlow()

    fun authorize(isDownload: Boolean)
    {
      viewModelScope.launch { // Starts a coroutine on the ViewModel scope
        try
        {
          // Downloads skip the repository call. The state carries only the "download" scheme, with
          // other fields at their defaults.
          if (isDownload) {
              authState.value = AuthState(
                  drmScheme = "download"
              )
              return@launch
          }

          // The repository call runs on IO, and its result is published on Main.
          withContext(Dispatchers.IO) {
              val drmScheme = "streaming"
              val authResult = irdetoRepository.getOfflineStreamUrl(
                  drmScheme = drmScheme,
                  isAuthorizationRequired = true
              )

              withContext(Dispatchers.Main) {
                  authState.value = authResult
              }
          }
        }catch (e: Exception)
        { authState.value = AuthState(
            isAuthorizationError = true,
            authorizationPrimaryMessage = "Authentication failed",
            authorizationTitleMessage = "Whoops"
        )
        }
      }
    }
}
