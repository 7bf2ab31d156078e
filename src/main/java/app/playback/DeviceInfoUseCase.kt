package app.playback

import app.device.DeviceType
import com.seltetor.player.dto.DeviceInfoDto

/**
 * What the player needs to know about the device: its description, whether it is a TV, its type
 * and where its app store page is.
 */
interface DeviceInfoUseCase {
    fun getDeviceInfo(): DeviceInfoDto

    fun getIsTvDevice(): Boolean

    fun getDeviceType(): DeviceType

    fun getStoreLink(): String
}
