/*
 * Carries either the loaded home device or an error; fromError sets only error and leaves
 * homeDevice as the default empty HomeDevice.
 */
package app.viewmodels

import com.seltetor.now.android.pojos.HomeDevice
import ui.BaseState

class HomeDeviceState : BaseState() {
    var homeDevice: HomeDevice = HomeDevice()

    companion object Factory {
        /**
         * @param error Throwable
         *
         * @return HomeDeviceState
         */
        fun fromError(error: Throwable): HomeDeviceState {
            val eventDetailsState = HomeDeviceState()
            eventDetailsState.error = error
            return eventDetailsState
        }
    }

}
