package ads.midroll

import androidx.media3.common.o_2
import com.velmenix.pulse.p_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import logging.Logger2
import pulse.PulseAdsState

class SkipPulseAd {

    fun skip(
        pulseAdsState: MutableStateFlow<PulseAdsState>,
        player: o_2?,
        playInPlayer: Boolean,
        resetAdState: Boolean,
        onResetPulseAdState: () -> Unit,
        closePlayerActivity: () -> Unit,
    ) {

        val videoPlayer: p_2? = pulseAdsState.value.currentPulseVideoAd
        // Nothing happens unless a current ad exists and its f() returns true.
        if (videoPlayer != null && videoPlayer.f()) {
            try {
                // The state reset runs first, so it still happens if the ad or player calls below
                // throw.
                onResetPulseAdState()

                // b() is called on the ad in every branch. In-player mode closes the activity when
                // the player is null or r() is false.
                if (!playInPlayer) {
                    videoPlayer.b()
                    player?.l0()
                } else {
                    if (player != null && player.r()) {
                        videoPlayer.b()
                        player.l0()
                    } else {
                        videoPlayer.b()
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

                val logger = Logger2
                logger.info("%s report adSkipped Triggered to pulse sdk.", "SkippAdUseCase")
            } catch (e: Exception) {
                val logger = Logger2
                logger.warn(e, "Exception in reporting adSkipped")
            }
        }

    }

    companion object
}
