/*
 * Picks one media file from an ad's events with MediaSelector.pickLargestFile and stores its URL
 * as adUri with nextAdPreloaded set. A null ad changes nothing, and a missing file only logs.
 */
package ads.midroll

import com.velmenix.pulse.AdUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import media.MediaSelector
import pulse.PulseAdsState
import logging.TimberLogger

class PreloadNextAd {

    fun execute(pulseAd: AdUnit?, pulseAdsState: MutableStateFlow<PulseAdsState>) {
        if (pulseAd != null) {
            val mediaFiles = pulseAd.events
            val mediaFile = MediaSelector.pickLargestFile(mediaFiles)
            if (mediaFile != null) {
                // This adUri is what OnPulseAdStartedUseCase checks before playing.
                val mediaUrl = mediaFile.mediaUrl.toString()
                pulseAdsState.update { it.copy(nextAdPreloaded = true, adUri = mediaUrl) }
            } else {
                TimberLogger.info("%s Ad media file was not found.", TAG)
            }
        }
    }

    companion object {
        private const val TAG = "PreloadNextAd"
    }
}
