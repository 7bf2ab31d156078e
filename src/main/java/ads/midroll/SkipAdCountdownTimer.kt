package ads.midroll

import android.os.CountDownTimer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import pulse.PulseAdsState

class SkipAdCountdownTimer(
    private val pulseAdsState: MutableStateFlow<PulseAdsState>,
    private val skipAdCountdown: SkipAdCountdown,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

    /**
     * Both branches set pulseSkipTimer from initialSkipMillis and cancel the timer, whether or
     * not the ad is still running.
     */
    override fun onFinish() {
        if (pulseAdsState.value.adStarted && !pulseAdsState.value.adFinished) {
            pulseAdsState.update { state ->
                state.copy(
                    pulseSkipTimer = SkipAdCountdown.formatSkipSeconds(
                        skipAdCountdown.initialSkipMillis
                    ).toInt()
                )
            }
            // skipAdCountDownTimer holds the instance returned by start(), which is this timer.
            skipAdCountdown.skipAdCountDownTimer.cancel()
        } else {
            pulseAdsState.update { state ->
                state.copy(
                    pulseSkipTimer = SkipAdCountdown.formatSkipSeconds(
                        skipAdCountdown.initialSkipMillis
                    ).toInt()
                )
            }
            skipAdCountdown.skipAdCountDownTimer.cancel()
        }
    }

    /**
     * Publishes whole seconds left on every tick and sets showSkipButton; for example, 4200 ms
     * shows 4.
     */
    override fun onTick(millisUntilFinished: Long) {
        pulseAdsState.update { state ->
            state.copy(
                pulseSkipTimer = SkipAdCountdown.formatSkipSeconds(millisUntilFinished).toInt(),
                showSkipButton = true
            )
        }
    }
}
