/*
 * Implements TrackingService with no effect: track stores nothing, getProperties has nothing to
 * return, and getContext builds a new DeviceContext on every call from empty strings, zeros,
 * nulls, empty maps and fixed enum choices.
 */
package analytics.context

import app.device.DeviceContext
import app.device.DeviceInfo
import app.device.DeviceType
import app.device.NetworkInfo
import app.device.ProcessInfo
import app.device.TimingInfo
import app.device.UserInfo
import app.listeners.PermissionState
import flags.Region

class NoOpContextProvider : TrackingService {

    /**
     * Always an empty map, because track keeps no state to read back, whatever feature name is
     * passed.
     */
    override fun getProperties(feature: String): Map<String, Any> {
        return mapOf()
    }

    override fun track(feature: String, context: Map<String, Any>) {
        // Intentionally does nothing
    }

    /**
     * Fixed choices here include region US1, network type NETWORK_OTHER, device type OTHER and
     * permissions NOT_GRANTED; no field is read from the device.
     */
    override fun getContext(): DeviceContext {
        return DeviceContext(
            region = Region.US1,
            appVersion = "",
            appBuild = "",
            installId = "",
            deviceId = "",
            sessionId = "",
            locale = "",
            userAgent = "",
            timing = TimingInfo(0, 0, 0, 0),
            process = ProcessInfo(true, 0),
            network = NetworkInfo(
                type = NetworkInfo.Type.NETWORK_OTHER,
                carrier = null,
                ssid = null,
                ipAddress = null,
                signalStrength = null,
                roaming = null,
                networkCountry = null,
            ),
            device = DeviceInfo(
                manufacturer = "",
                model = "",
                osVersion = "",
                deviceType = DeviceType.OTHER,
                brand = "",
                screenSize = "",
                locale = "",
                language = "",
                timezone = ""
            ),
            user = UserInfo(
                profileId = null,
                email = null,
                countryCode = null,
                customAttributes = mapOf()
            ),
            permissions = PermissionState.NOT_GRANTED,
            sdkProperties = mapOf(),
        )
    }
}
