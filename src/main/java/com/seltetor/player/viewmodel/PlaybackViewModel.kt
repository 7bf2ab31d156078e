/*
 * Exposes playback errors through LiveData and hands player start and release to a PlayerConfig.
 * showError wraps an ErrorKind for observers of errorState. errorTitle and errorMessage read the
 * generic texts from the repository on each access.
 */
package com.seltetor.player.viewmodel

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.player2.PlayerConfig
import ui.player.state.ErrorAction
import ui.player.state.ErrorKind

class PlaybackViewModel(private val playbackRepository: PlayerConfig) : ViewModel()
{
    /**
     * Starts as an ErrorActionState wrapping a null kind, so observers get a non-null value before any
     * error.
     */
    val errorState: MutableLiveData<ErrorAction.ErrorActionState> = MutableLiveData(ErrorAction.ErrorActionState(null as ErrorKind?))
    val errorTitle: String get() = playbackRepository.flaggerErrorMessages.genericMessageTitle
    val errorMessage: String get() = playbackRepository.flaggerErrorMessages.genericMessageMessage

    fun openSettings(context: Context) {
        // Opens the general system Settings screen through whichever context the caller passes.
        val intent = Intent(android.provider.Settings.ACTION_SETTINGS)
        context.startActivity(intent)
    }

    fun showError(errorAction: ErrorKind) {
        errorState.value = ErrorAction.ErrorActionState(errorAction)
    }

    fun startPlayback(context: Context)
    {
       // Start and teardown are delegated entirely; this class keeps no player state of its own.
       playbackRepository.initialize(context)
    }

    fun release()
    {
      playbackRepository.release()
    }
}
