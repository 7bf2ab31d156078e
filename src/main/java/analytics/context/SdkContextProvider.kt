/*
 * Implements TrackingService on top of a CoreFeature. track stores a property map per feature name
 * in coreFeature.featureProperties, and getProperties reads one back. getContext assembles a
 * DeviceContext from the feature's region, identity, timing, process, network, device, user and
 * permission state, reading each source when it is called. Platform network types are translated
 * to NetworkInfo.Type by mapNetworkType. The stored feature maps are copied into the result, so a
 * later track call does not change a context that was already returned.
 */
package analytics.context

import app.device.DeviceContext
import app.device.DeviceInfo
import app.device.NetworkInfo
import app.device.ProcessInfo
import app.device.TimingInfo
import app.device.UserInfo
import core.CoreFeature
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.NANOSECONDS
import network.NetworkStatus.NetworkType

class SdkContextProvider(val coreFeature: CoreFeature) : TrackingService {

    /**
     * Returns a separate copy of the map stored for this feature, or an empty map when nothing was
     * stored under that name.
     */
    override fun getProperties(feature: String) =
        coreFeature.featureProperties[feature]
            ?.toMap()
            .orEmpty()

    /**
     * A when expression with no else branch must cover every NetworkType, so a new constant there
     * fails compilation until it is mapped here.
     */
    private fun mapNetworkType(type: NetworkType): NetworkInfo.Type =
        when (type) {
            NetworkType.NETWORK_NOT_CONNECTED -> NetworkInfo.Type.NETWORK_NOT_CONNECTED
            NetworkType.NETWORK_ETHERNET -> NetworkInfo.Type.NETWORK_ETHERNET
            NetworkType.NETWORK_WIFI -> NetworkInfo.Type.NETWORK_WIFI
            NetworkType.NETWORK_WIMAX -> NetworkInfo.Type.NETWORK_WIMAX
            NetworkType.NETWORK_BLUETOOTH -> NetworkInfo.Type.NETWORK_BLUETOOTH
            NetworkType.NETWORK_2G -> NetworkInfo.Type.NETWORK_2G
            NetworkType.NETWORK_3G -> NetworkInfo.Type.NETWORK_3G
            NetworkType.NETWORK_4G -> NetworkInfo.Type.NETWORK_4G
            NetworkType.NETWORK_5G -> NetworkInfo.Type.NETWORK_5G
            NetworkType.NETWORK_MOBILE_OTHER -> NetworkInfo.Type.NETWORK_MOBILE_OTHER
            NetworkType.NETWORK_CELLULAR -> NetworkInfo.Type.NETWORK_CELLULAR
            NetworkType.NETWORK_OTHER -> NetworkInfo.Type.NETWORK_OTHER
        }

    override fun track(feature: String, context: Map<String, Any>) {
        // Overwrites whatever was stored for this feature, so keys from an earlier call are not
        // merged into the new map.
        coreFeature.featureProperties[feature] = context
    }

    override fun getContext(): DeviceContext =
        DeviceContext(
            region = coreFeature.region,
            appVersion = coreFeature.appVersion,
            appBuild = coreFeature.appBuild,
            installId = coreFeature.installId,
            deviceId = coreFeature.identity.deviceId,
            sessionId = coreFeature.sessionId,
            locale = coreFeature.locale,
            userAgent = coreFeature.userAgent,
            timing =
                with(coreFeature.timeRange) {
                    // Each value is read once so that all fields describe the same moment
                    val startMillis = start
                    val endMillis = end
                    // The duration is taken in milliseconds before any conversion; for example,
                    // start 1000 and end 1500 give durationMillis 500 and duration 500000000 ns.
                    // TimeUnit.convert saturates at Long limits instead of overflowing.
                    val duration = endMillis - startMillis
                    TimingInfo(
                        start = NANOSECONDS.convert(startMillis, MILLISECONDS),
                        end = NANOSECONDS.convert(endMillis, MILLISECONDS),
                        duration = NANOSECONDS.convert(duration, MILLISECONDS),
                        durationMillis = duration,
                    )
                },
            process =
                with(coreFeature) {
                    // mainProcess comes from this CoreFeature instance, while importance is read
                    // through the companion at the moment getContext runs.
                    ProcessInfo(mainProcess, CoreFeature.currentImportance())
                },
            network =
                with(coreFeature.networkState.current()) {
                    // current() is called once, so every network field comes from the same
                    // reading; its countryCode is passed on as networkCountry.
                    NetworkInfo(
                        type = mapNetworkType(type),
                        carrier = carrier,
                        ssid = ssid,
                        ipAddress = ipAddress,
                        signalStrength = signalStrength,
                        roaming = roaming,
                        networkCountry = countryCode,
                    )
                },
            device =
                with(coreFeature.deviceProfile) {
                    // Fields are passed through by name, except that localeName fills locale.
                    DeviceInfo(
                        manufacturer = manufacturer,
                        model = model,
                        osVersion = osVersion,
                        deviceType = deviceType,
                        brand = brand,
                        screenSize = screenSize,
                        locale = localeName,
                        language = language,
                        timezone = timezone,
                    )
                },
            user =
                with(coreFeature.userSession.current) {
                    UserInfo(
                        profileId = profileId,
                        email = email,
                        countryCode = countryCode,
                        customAttributes = customAttributes,
                    )
                },
            permissions = coreFeature.permissions.current(),
            // Safe copy, no shared reference
            sdkProperties =
                buildMap {
                    // Each map is copied with toMap when getContext runs, so later track calls
                    // that replace a feature's map do not reach this context. The copy is shallow,
                    // so values inside the maps are not copied.
                    coreFeature.featureProperties.forEach { (feature, value) ->
                        put(feature, value.toMap())
                    }
                },
        )
}
