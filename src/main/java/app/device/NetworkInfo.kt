/*
 * Describes the connection an event was recorded on. Only type is non-null; each of the other
 * fields is nullable.
 */
package app.device

/**
 * The network connection an event was recorded on.
 */
data class NetworkInfo(
    val type: Type,
    val carrier: String?,
    val ssid: String?,
    val ipAddress: String?,
    val signalStrength: Long?,
    val roaming: Boolean?,
    val networkCountry: String?
) {
    /**
     * The constants run from NETWORK_NOT_CONNECTED through named transports to NETWORK_OTHER.
     */
    enum class Type {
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
