/*
 * Exposes the player config's color configuration to the UI without adding any state.
 */
package com.seltetor.player.viewmodel

import androidx.lifecycle.ViewModel
import com.seltetor.player.dto.ColorConfig
import app.player2.PlayerConfig

class ColorConfigViewModel(private val playbackRepository: PlayerConfig) : ViewModel() {
    fun getColorConfig(): ColorConfig {
        return playbackRepository.getColorConfig()
    }
}
