package ads.midroll

import ad.tracking.PauseAd
import logging.Logger2

/**
 * Handles showing Pause ad.
 */
class PausePulseAdHandler {

    /**
     * Accepts a null ad; only the call itself is logged.
     */
    fun showPauseAd(pauseAd: PauseAd?) {
        Logger2.info("%s showPauseAd", "ShowPulsePauseAd")
    }

    companion object
}
