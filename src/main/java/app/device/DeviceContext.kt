package app.device

import app.listeners.PermissionState
import flags.Region

/**
 * A snapshot of what the analytics SDK knows about the app, the device and the user at one moment,
 * with the properties each feature tracked.
 */
data class DeviceContext(
    val region: Region,
    val appVersion: String,
    val appBuild: String,
    val installId: String,
    val deviceId: String,
    val sessionId: String,
    val locale: String,
    val userAgent: String,
    val timing: TimingInfo,
    val process: ProcessInfo,
    val network: NetworkInfo,
    val device: DeviceInfo,
    val user: UserInfo,
    val permissions: PermissionState,
    val sdkProperties: Map<String, Map<String, Any>>
)
