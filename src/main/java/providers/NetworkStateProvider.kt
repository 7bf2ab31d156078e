package providers

import network.NetworkStatus
import network.NetworkStatus.NetworkType
import java.net.NetworkInterface

/**
 * The current network connection, as far as the device's network interfaces tell it: connected
 * while an interface other than the loopback one is up.
 */
class NetworkStateProvider {
    fun current(): NetworkStatus {
        val connected = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .any { it.isUp && !it.isLoopback }
        return NetworkStatus(if (connected) NetworkType.NETWORK_OTHER else NetworkType.NETWORK_NOT_CONNECTED)
    }
}
