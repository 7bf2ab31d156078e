package ads.midroll

import android.net.Uri
import androidx.lifecycle.a0_2
import androidx.media3.common.k_2
import androidx.media3.common.l_2
import ad.tracking.PlaybackFailure
import com.velmenix.pulse.i_2
import com.velmenix.pulse.p_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import logging.Logger2
import media.MediaSelector
import pulse.PulseAdsState

class PulseAdPlaybackStarter {

    fun startPlayback(adUnit: p_2?, pulseAdsState: MutableStateFlow<PulseAdsState>, pulseAdsMediaItemData: a0_2<k_2>, startVolume: Float) {
        val logger = Logger2
        logger.info("%s StartPulseAdPlayback", "StartPulseAdPlayback")

        // The ad becomes current before any validation, even when adUnit is null, so later calls
        // act on it.
        pulseAdsState.update { state ->
            state.copy(
                currentPulseVideoAd = adUnit   // currently playing ad
            )
        }

        if (adUnit != null) {
            try {
                var mediaFile: i_2? = null
                // The largest file is chosen. A null or empty list leaves mediaFile null and takes
                // the not-found branch.
                if (!adUnit.g().isNullOrEmpty()) {
                    mediaFile =
                        MediaSelector.pickLargestFile(adUnit.g())
                }
                if (mediaFile != null) {
                    val mediaUri = mediaFile.d().toString()
                    // URIs containing these file names are reported to the ad as a request failure
                    // instead of being played.
                    if (mediaUri.contains(
                            "404.mp4"
                        ) || mediaUri.contains("bad_media.mp4")
                    ) {
                        pulseAdsState.value.currentPulseVideoAd?.e(PlaybackFailure.REQUEST_FAILED)
                    } else { // Valid ad uri
                        // These fields are written on the current value in place rather than
                        // through update, so by themselves they emit no new state.
                        pulseAdsState.value.playPulseAd = true
                        pulseAdsState.value.adUri = mediaUri
                        pulseAdsMediaItemData.q(
                            k_2.c_2().k(Uri.parse(mediaUri))
                                .e(l_2.b_2().m0("PULSE_ADS").H()).a()
                        )
                        logger.info(
                            "%s StartPulseAdPlayback is called with post media uri item to play",
                            "StartPulseAdPlayback"
                        )
                    }
                } else {
                    // With no media file, the failure is reported and the click, skip, age-gate
                    // and redirect state is cleared.
                    pulseAdsState.value.currentPulseVideoAd?.e(PlaybackFailure.REQUEST_FAILED)
                    pulseAdsState.update { state ->
                        state.copy(
                            isVisitAdsSiteUrlClicked = false,
                            isCloseAdsButtonClicked = false,
                            showSkipAd = false,
                            showAgeGate = false,
                            redirectUrl = null
                        )
                    }
                    logger.info("%s Ad media file was not found.", "StartPulseAdPlayback")
                }
            } catch (e: Exception) {
                // Exceptions are only logged; the ad count below still advances.
                logger.error(e, "StartPulseAdPlayback")
            }

            // Counts each non-null ad, capped at totalAdsCount; for example, a count of 2 out of 2
            // stays 2.
            if (pulseAdsState.value.currentAdCount < pulseAdsState.value.totalAdsCount) {
                pulseAdsState.value.currentAdCount += 1
            }
        }
    }

    companion object {
        /**
         * 10 * 1000 = 10,000 ms.
         */
        private var timeoutMillis = (10 * 1000).toLong()
    }
}
