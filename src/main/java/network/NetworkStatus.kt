/*
 * Immutable description of a connection: only the type is required, and each other detail defaults
 * to null when not given. As a data class it compares by all seven values.
 */
package network

/**
 * The current network connection as the device reports it.
 */
data class NetworkStatus(
    val type: NetworkType,
    val carrier: String? = null,
    val ssid: String? = null,
    val ipAddress: String? = null,
    val signalStrength: Long? = null,
    val roaming: Boolean? = null,
    val countryCode: String? = null
) {
    enum class NetworkType {
        NETWORK_NOT_CONNECTED,
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_WIMAX,
        NETWORK_BLUETOOTH,
        NETWORK_2G,
        NETWORK_3G,
        NETWORK_4G,
        NETWORK_5G,
        NETWORK_MOBILE_OTHER,
        NETWORK_CELLULAR,
        NETWORK_OTHER
    }
}
