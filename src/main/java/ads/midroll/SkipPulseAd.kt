package ads.midroll

import androidx.media3.common.Player
import com.velmenix.pulse.AdUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import logging.TimberLogger
import pulse.PulseAdsState

class SkipPulseAd {

    fun skip(
        pulseAdsState: MutableStateFlow<PulseAdsState>,
        player: Player?,
        playInPlayer: Boolean,
        resetAdState: Boolean,
        onResetPulseAdState: () -> Unit,
        closePlayerActivity: () -> Unit,
    ) {

        val videoPlayer: AdUnit? = pulseAdsState.value.currentPulseVideoAd
        // Nothing happens unless a current ad exists and its isActive() returns true.
        if (videoPlayer != null && videoPlayer.isActive) {
            try {
                // The state reset runs first, so it still happens if the ad or player calls below
                // throw.
                onResetPulseAdState()

                // skip() is called on the ad in every branch. In-player mode closes the activity
                // when the player is null or hasNextMediaItem() is false.
                if (!playInPlayer) {
                    videoPlayer.skip()
                    player?.seekToNextMediaItem()
                } else {
                    if (player != null && player.hasNextMediaItem()) {
                        videoPlayer.skip()
                        player.seekToNextMediaItem()
                    } else {
                        videoPlayer.skip()
                        closePlayerActivity()
                    }
                }

                if (resetAdState) {
                    pulseAdsState.update { state ->
                        state.copy(
                            adStarted = false
                        )
                    }
                }

                TimberLogger.info("%s report adSkipped Triggered to pulse sdk.", "SkippAdUseCase")
            } catch (e: Exception) {
                TimberLogger.warn(e, "Exception in reporting adSkipped")
            }
        }

    }

    companion object
}
