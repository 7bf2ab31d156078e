/*
 * Tracks the default network and exposes its kind as a LiveData integer of TYPE_WIFI, TYPE_MOBILE
 * or TYPE_NONE. Construction registers a default-network callback and publishes the current type
 * at once. After that, availability and loss events recompute the type and post it.
 * unregisterCallback stops the updates, and no public call registers again afterwards.
 */
package app.playback

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import timber.log.Timber

class NetworkMonitor(private val connectivityManager: ConnectivityManager) {
    /**
     * Guards against registering twice and against unregistering a callback that was never added.
     */
    private var isRegistered = false
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private val networkTypeLiveData = MutableLiveData<Int>()

    companion object {
        const val TYPE_WIFI = 1
        const val TYPE_NONE = 3
        const val TYPE_MOBILE = 2
    }

    init {
        registerCallback()
        // setValue needs the main thread, so the monitor must be constructed there. Later updates
        // from the callback use postValue instead.
        networkTypeLiveData.setValue(networkType)
    }

    /**
     * The type is recomputed from the active network on each read, so it has no cached value.
     */
    private val networkType: Int
        get() {
            val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

            return capabilities?.let {
                // Cellular and Wi-Fi transports count as connected. The choice between the two
                // results depends only on whether the active network is metered, so a metered
                // Wi-Fi gives TYPE_MOBILE. Any other transport, or no capabilities at all, gives
                // TYPE_NONE.
                if (it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                ) {
                    if (connectivityManager.isActiveNetworkMetered) {
                        TYPE_MOBILE
                    } else {
                        TYPE_WIFI
                    }
                } else {
                    TYPE_NONE
                }
            } ?: TYPE_NONE
        }

    private fun updateNetworkType() {
        val currentNetworkType = networkType
        networkTypeLiveData.postValue(currentNetworkType)
    }

    private fun registerCallback() {
        if (!isRegistered) {
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                // On both events the code reads the active network again rather than the network
                // passed in.
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    updateNetworkType()
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    updateNetworkType()
                }
            }
            // The default-network callback only reports the network the system currently uses by
            // default.
            connectivityManager.registerDefaultNetworkCallback(networkCallback!!)
            isRegistered = true
            Timber.d("${NetworkMonitor::class.simpleName} registered network callback")
        }
    }

    fun unregisterCallback() {
        if (isRegistered) {
            // networkCallback is left set after unregistering, but the isRegistered flag keeps the
            // unregister from running twice.
            networkCallback?.let {
                connectivityManager.unregisterNetworkCallback(it)
            }
            Timber.d("${NetworkMonitor::class.simpleName} unregistered network callback")
            isRegistered = false
        }
    }

    fun getNetworkTypeLiveData(): LiveData<Int> {
        return networkTypeLiveData
    }
}
