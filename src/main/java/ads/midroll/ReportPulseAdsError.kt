/*
 * Reports an ad playback failure to the current ad, then resets through onResetPulseAdState.
 * execute maps an ExoPlaybackException's type to a PlaybackFailure and passes it to reportError,
 * which calls setListener on the ad only while playPulseAd is true. A null exception, or one of
 * another class, only triggers the reset.
 */
package ads.midroll

import android.annotation.SuppressLint
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlaybackException
import ad.tracking.PlaybackFailure
import com.velmenix.pulse.AdUnit
import kotlinx.coroutines.flow.MutableStateFlow
import pulse.PulseAdsState
import logging.TimberLogger

class ReportPulseAdsError {

    private fun reportError(
        reason: PlaybackFailure,
        pulseAd: AdUnit?,
        shouldReport: Boolean,
    ) {
        // With playPulseAd false, nothing is reported or logged, so no failure is reported for an
        // ad that is not marked as playing.
        if (shouldReport) {
            pulseAd?.setListener(reason)
            TimberLogger.info("%s reported ads playback errors to pulse sdk.", TAG)
        }
    }

    /**
     * The suppression covers the opt-in media3 API that ExoPlaybackException belongs to.
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun execute(
        pulseAdsState: MutableStateFlow<PulseAdsState>,
        e: PlaybackException?,
        onResetPulseAdState: () -> Unit,
    ) {
        when (e) {
            is ExoPlaybackException -> {
                when (e.type) {
                    ExoPlaybackException.TYPE_SOURCE -> {
                        reportError(
                            PlaybackFailure.REQUEST_FAILED,
                            pulseAdsState.value.currentPulseVideoAd,
                            pulseAdsState.value.playPulseAd,
                        )
                    }
                    ExoPlaybackException.TYPE_RENDERER -> {
                        reportError(
                            PlaybackFailure.REQUEST_TIMED_OUT,
                            pulseAdsState.value.currentPulseVideoAd,
                            pulseAdsState.value.playPulseAd,
                        )
                    }
                    ExoPlaybackException.TYPE_UNEXPECTED -> {
                        reportError(
                            PlaybackFailure.COULD_NOT_PLAY,
                            pulseAdsState.value.currentPulseVideoAd,
                            pulseAdsState.value.playPulseAd,
                        )
                    }
                    ExoPlaybackException.TYPE_REMOTE -> {
                        throw NotImplementedError()
                    }
                }
            }
        }
        // The reset runs after reporting, so the playPulseAd flag and current ad read above are
        // the values from before any reset.
        onResetPulseAdState()
    }

    companion object {
        private const val TAG = "ReportPulseAdsError"
    }
}
