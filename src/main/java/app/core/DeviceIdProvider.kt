package app.core

/**
 * The id of this installation of the SDK.
 */
interface DeviceIdProvider {
    fun getDeviceId(): DeviceId
}
