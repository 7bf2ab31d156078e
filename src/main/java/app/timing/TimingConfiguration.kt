package app.timing

import app.device.DeviceInfo

/**
 * What the SDK is configured with: the device it runs on.
 */
class TimingConfiguration(val deviceInfo: DeviceInfo)
