/*
 * Shows the network type from a NetworkMonitor as LiveData, so the UI can react when the player
 * config does not allow mobile data. It also gives the title and message text read from that
 * config. The monitor is observed only when the config disallows mobile data. Otherwise the status
 * LiveData never receives a value.
 */
package com.seltetor.player.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.playback.NetworkMonitor
import app.player2.PlayerConfig

class MobileDataViewModel(
    dstvPlaybackRepository: PlayerConfig,
    private val networkMonitor: NetworkMonitor
) : ViewModel() {

    private val mobileDataAllowedStatus = MutableLiveData<Int?>()

    private val networkTypeObserver = Observer<Int?> { networkType ->
        mobileDataAllowedStatus.value = networkType
    }

    private val mobileDataTitle = dstvPlaybackRepository.flaggerErrorMessages.mobileDataTitle
    private val mobileDataMessage = dstvPlaybackRepository.flaggerErrorMessages.mobileDataMessage

    init {
        if (!dstvPlaybackRepository.playbackConfig.isMobileDataAllowed) {
            networkMonitor.getNetworkTypeLiveData().observeForever(networkTypeObserver)
        }
    }

    /**
     * The observer was added with observeForever, which has no lifecycle owner. Removing it here
     * is what stops updates from reaching this ViewModel after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        networkMonitor.getNetworkTypeLiveData().removeObserver(networkTypeObserver)
        networkMonitor.unregisterCallback()
    }

    fun getMobileDataMessage(): String = mobileDataMessage

    fun getMobileDataTitle(): String = mobileDataTitle

    fun getMobileDataAllowedStatus(): LiveData<Int?> = mobileDataAllowedStatus
}
