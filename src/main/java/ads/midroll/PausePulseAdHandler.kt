/*
 * Logs one info line, tagged ShowPulsePauseAd, each time a pause ad is requested.
 */
package ads.midroll

import ad.tracking.PauseAd
import logging.TimberLogger

/**
 * Handles showing Pause ad.
 */
class PausePulseAdHandler {

    fun showPauseAd(pauseAd: PauseAd?) {
        TimberLogger.info("%s showPauseAd", "ShowPulsePauseAd")
    }

    companion object
}
