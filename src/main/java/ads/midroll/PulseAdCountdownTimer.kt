package ads.midroll

import android.os.CountDownTimer
import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow
import pulse.PulseAdsState

class PulseAdCountdownTimer(
    millisInFuture: Long,
    private val pulseAdsState: MutableStateFlow<PulseAdsState>,
    private val player: Player?,
    private val countdown: PulseAdCountdown
) :
    CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        // The position in seconds goes to setPosition() only while the ad has started and not finished;
        // otherwise the countdown is cancelled.
        if (pulseAdsState.value.adStarted && !pulseAdsState.value.adFinished && player != null) {
            pulseAdsState.value.currentPulseVideoAd?.setPosition(player.currentPosition / 1000.0f)
            countdown.onCountdownFinished()
        } else {
            countdown.onCountdownCancelled()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        countdown.setRemainingMillis(millisUntilFinished)
    }
}
