/*
 * Runs an Android CountDownTimer for a pulse ad and writes a minutes-and-seconds label into the
 * shared PulseAdsState flow. startCountdown builds a PulseAdCountdownTimer, which ticks once a
 * second and feeds each tick's remaining time back through setRemainingMillis. On finish, that
 * timer calls onCountdownFinished or onCountdownCancelled, and both reset remainingMillis to the
 * 200 ms default. Nothing starts once the state says the ad has finished.
 */
package ads.midroll

import android.os.CountDownTimer
import androidx.media3.common.Player
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import pulse.PulseAdsState
import java.util.Locale
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Holds state about countdown of ad resume interval
 */
class PulseAdCountdown {

    private lateinit var countDownTimer: CountDownTimer

    private var running = false
    private var remainingMillis: Long = 0
    private var startOffsetMillis: Long = 0

    private var defaultTickMillis = 200L

    fun startCountdown(player: Player?, pulseAdsState: MutableStateFlow<PulseAdsState>, resume: Boolean) {
        if (!pulseAdsState.value.adFinished) {
            // The timer gets whatever remainingMillis holds before the lines below overwrite it: 0
            // before any run, the last tick's value, or 200 after a reset.
            startTimer(remainingMillis, pulseAdsState, player)
            // A nonzero position means playback is already under way, so the offset is recorded
            // and the next run starts from 200 ms.
            if (player != null && player.currentPosition != 0L) {
                startOffsetMillis = player.currentPosition
                remainingMillis = 200L
                // we are restoring a ad, find how many seconds we have left
                if (resume) {
                    // Whole seconds are truncated separately before subtracting. For example, a
                    // 95500 ms duration and a 20900 ms position give 95 - 20 = 75 seconds.
                    updateCountdownLabel(
                        (player.duration / 1000 - startOffsetMillis / 1000).toInt(),
                        pulseAdsState
                    )
                }
            }
        }
    }

    fun setRemainingMillis(millis: Long) {
        remainingMillis = millis
    }

    private fun startTimer(millis: Long, pulseAdsState: MutableStateFlow<PulseAdsState>, player: Player?) {
        countDownTimer =
            PulseAdCountdownTimer(
                millis,
                pulseAdsState,
                player,
                this
            )
        countDownTimer.start()
        running = true
    }

    fun onCountdownFinished() {
        resetTickInterval()
    }

    fun onCountdownCancelled() {
        stopTimer()
    }


    private fun stopTimer() {
        countDownTimer.cancel()
        running = false
        resetTickInterval()
    }

    private fun resetTickInterval() {
        remainingMillis = defaultTickMillis
    }

    private fun updateCountdownLabel(remaining: Int, pulseAdsState: MutableStateFlow<PulseAdsState>) {
        val remainingSecs = remaining

        // Minutes are the whole duration and seconds are the remainder, so 75 seconds gives " 01 :
        // 15", with the leading space kept.
        val m = remainingSecs.toDuration(DurationUnit.SECONDS)
        val time: String = String.format(
            Locale.ENGLISH,
            " %02d : %02d",
            m.inWholeMinutes,
            m.inWholeMilliseconds / 1000 % 60
        )
        // copy keeps every other state field as it is and changes only the label.
        pulseAdsState.update { state ->  state.copy(pulseCountdown = time)}
    }

    companion object
}
