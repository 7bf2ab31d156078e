package ads.midroll

import k20.StateStore
import pulse.PulseAdsState
import w60.Logger2

class ResetPulseAdState {

    fun reset(pulseAdsState: StateStore<PulseAdsState>) {
        Logger2.instance.info("%s Resetting pulse ads states.", TAG)
        // Clears per-ad flags and progress; hasPlayedAd, isNextAdPreloaded, adUri and
        // isSkipAdTimerCalled keep their values.
        pulseAdsState.update {
            copy(
                playPulseAd = false,
                isFetchAdPrepared = false,
                playPreroll = false,
                isAdPaused = false,
                shouldCancelActiveAd = false,
                adIsSkippable = false,
                hasClickThroughUrl = false,
                adStarted = false,
                pulseAdProgress = null,
            )
        }
    }

    companion object {
        private const val TAG = "ResetPulseAdState"
    }
}
