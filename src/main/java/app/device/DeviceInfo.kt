package app.device

/**
 * The device an event was recorded on.
 */
data class DeviceInfo(
    val manufacturer: String,
    val model: String,
    val osVersion: String,
    val deviceType: DeviceType,
    val brand: String,
    val screenSize: String,
    val locale: String,
    val language: String,
    val timezone: String
)
