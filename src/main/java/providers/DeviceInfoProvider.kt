package providers

import app.device.DeviceInfo

/**
 * The device as the SDK was configured with it.
 */
class DeviceInfoProvider(val deviceInfo: DeviceInfo)
