/*
 * Starts a 6000 ms SkipAdCountdownTimer that ticks every second, but only when isFromSiteUrl
 * equals false. The timer publishes whole seconds through the formatter below and reads
 * initialSkipMillis when it finishes.
 */
package ads.midroll

import android.os.CountDownTimer
import kotlinx.coroutines.flow.MutableStateFlow
import pulse.PulseAdsState
import java.util.concurrent.TimeUnit

/**
 * Counts down before ad can be skipped.
 */
class SkipAdCountdown {

    internal lateinit var skipAdCountDownTimer: CountDownTimer


    private var skipOffsetSeconds = 0L
    /**
     * This is computed once at construction, so later changes to skipOffsetSeconds affect neither
     * this value nor initialSkipMillis.
     */
    private val skipOffsetMillis: Long = TimeUnit.SECONDS.toMillis(skipOffsetSeconds)

    internal val initialSkipMillis: Long = skipOffsetMillis
    private var countdownDurationMillis = 6000L

    fun startSkipCountdown(pulseAdsState: MutableStateFlow<PulseAdsState>) {
        if (pulseAdsState.value.isFromSiteUrl == false)
            skipAdCountDownTimer = SkipAdCountdownTimer(
                pulseAdsState,
                this,
                countdownDurationMillis
            ).start()
    }

    companion object SkipAdCountdownFormatter {

        /**
         * Keeps only seconds modulo 60, so 4200 ms gives "4" and 65000 ms gives "5".
         */
        fun formatSkipSeconds(millis: Long): String {
            return String.format(
                "%1d",
                TimeUnit.MILLISECONDS.toSeconds(millis) % 60
            )
        }
    }

}
