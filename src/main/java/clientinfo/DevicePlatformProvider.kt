/*
 * Picks the device's Platform once, at construction, from the Amazon make and model, a Fire TV
 * system feature and the television UI mode, tested in turn; the first match wins, and UNKNOWN is
 * never picked.
 */
package clientinfo

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build

/**
 * Determines the [Platform] of the device from its make, model, system features and UI mode
 */
class DevicePlatformProvider(private val context: Context) : PlatformProvider {

    override val platform: Platform

    init {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        val deviceModel = Build.MODEL
        val deviceMake = Build.MANUFACTURER
        // The contains checks are case-sensitive: make "Amazon" with model "AFTMM" gives FIRE_TV.
        platform = if (deviceMake.contains("Amazon") && deviceModel.contains("AFT")) {
            Platform.FIRE_TV
        } else if (context.packageManager.hasSystemFeature("amazon.hardware.fire_tv")) {
            Platform.FIRE_TV
        } else if (deviceMake.contains("Amazon") && deviceModel.contains("KF")) {
            Platform.FIRE
        } else if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            Platform.ANDROID_TV
        } else {
            Platform.ANDROID
        }
    }
}
