/*
 * Holds two observable UI states: the device type, detected once at construction from
 * DeviceInfoUseCase, and a TV-mode flag that callers set and clear. setDeviceType changes only the
 * flag and never deviceTypeFlow, so the two can differ.
 */
package app.devicetype

import androidx.lifecycle.ViewModel
import app.playback.DeviceInfoUseCase
import app.device.DeviceType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DeviceTypeViewModel(deviceInfoUseCase: DeviceInfoUseCase): ViewModel() {
    /**
     * MOBILE is only the initial value; init replaces it straight away.
     */
    private val deviceTypeState = MutableStateFlow(DeviceType.MOBILE)
    val deviceTypeFlow: StateFlow<DeviceType> = deviceTypeState.asStateFlow()

    private val tvModeState = MutableStateFlow(false)
    val tvModeFlow: StateFlow<Boolean> = tvModeState.asStateFlow()

    init {
        deviceTypeState.value = if (!deviceInfoUseCase.getIsTvDevice()) {
            DeviceType.MOBILE
        } else {
            DeviceType.TV
        }
    }
    /**
     * TV mode turns on only for DeviceType.TV; any other value turns it off.
     */
    fun setDeviceType(value: DeviceType) {
        tvModeState.value = value == DeviceType.TV
    }

    fun resetTvMode() {
        tvModeState.value = false
    }
}
