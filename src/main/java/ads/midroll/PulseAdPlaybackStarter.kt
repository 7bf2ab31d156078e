/*
 * Starts playback of one pulse ad unit. It records the unit as the current ad, picks its largest
 * media file through MediaSelector, and then either posts a MediaItem titled PULSE_ADS for the
 * player or reports REQUEST_FAILED to the ad. URLs containing 404.mp4 or bad_media.mp4 count as
 * failed requests. Exceptions raised during selection or posting are logged and swallowed, and the
 * ad counter still advances afterwards. A null unit only clears the current ad.
 */
package ads.midroll

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import ad.tracking.PlaybackFailure
import com.velmenix.pulse.MediaFile
import com.velmenix.pulse.AdUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import logging.TimberLogger
import media.MediaSelector
import pulse.PulseAdsState

class PulseAdPlaybackStarter {

    fun startPlayback(adUnit: AdUnit?, pulseAdsState: MutableStateFlow<PulseAdsState>, pulseAdsMediaItemData: MutableLiveData<MediaItem>, startVolume: Float) {
        TimberLogger.info("%s StartPulseAdPlayback", "StartPulseAdPlayback")

        // This runs before the null check, so passing null sets currentPulseVideoAd to null.
        pulseAdsState.update { state ->
            state.copy(
                currentPulseVideoAd = adUnit   // currently playing ad
            )
        }

        if (adUnit != null) {
            try {
                var mediaFile: MediaFile? = null
                // Null or empty events leave mediaFile null, which sends the flow to the not-found
                // branch below.
                if (!adUnit.events.isNullOrEmpty()) {
                    mediaFile =
                        MediaSelector.pickLargestFile(adUnit.events)
                }
                if (mediaFile != null) {
                    val mediaUri = mediaFile.mediaUrl.toString()
                    if (mediaUri.contains(
                            "404.mp4"
                        ) || mediaUri.contains("bad_media.mp4")
                    ) {
                        pulseAdsState.value.currentPulseVideoAd?.setListener(PlaybackFailure.REQUEST_FAILED)
                    } else { // Valid ad uri
                        // These lines mutate the current state object in place. Unlike update,
                        // they set no new value on the flow, so collectors see them only with a
                        // later emission.
                        pulseAdsState.value.playPulseAd = true
                        pulseAdsState.value.adUri = mediaUri
                        // postValue hands the item to the main thread, so observers get it after
                        // this call returns.
                        pulseAdsMediaItemData.postValue(
                            MediaItem.Builder().setUri(Uri.parse(mediaUri))
                                .setMediaMetadata(MediaMetadata.Builder().setTitle("PULSE_ADS").build()).build()
                        )
                        TimberLogger.info(
                            "%s StartPulseAdPlayback is called with post media uri item to play",
                            "StartPulseAdPlayback"
                        )
                    }
                } else {
                    pulseAdsState.value.currentPulseVideoAd?.setListener(PlaybackFailure.REQUEST_FAILED)
                    // After a failed lookup, this clears the click, close, skip and age-gate flags
                    // and the redirect URL.
                    pulseAdsState.update { state ->
                        state.copy(
                            isVisitAdsSiteUrlClicked = false,
                            isCloseAdsButtonClicked = false,
                            showSkipButton = false,
                            showAgeGate = false,
                            redirectUrl = null
                        )
                    }
                    TimberLogger.info("%s Ad media file was not found.", "StartPulseAdPlayback")
                }
            } catch (e: Exception) {
                TimberLogger.error(e, "StartPulseAdPlayback")
            }

            // The counter is capped at the total, so 1 of 3 becomes 2, while 3 of 3 stays 3. Like
            // the lines above, it mutates in place.
            if (pulseAdsState.value.currentAdCount < pulseAdsState.value.totalAdsCount) {
                pulseAdsState.value.currentAdCount += 1
            }
        }
    }

    companion object {
        /**
         * Ten seconds in milliseconds; the product is computed as an Int and then widened to Long.
         */
        private var timeoutMillis = (10 * 1000).toLong()
    }
}
