/*
 * Runs a countdown while content plays and, if content has finished when the countdown ends, may
 * switch on midroll ads for a session extension. trackContentPlayback updates the shared content
 * and ads state, then restarts an ExtensionTimer for the stored remaining time. Each tick writes
 * the time left back into the tracker, so a later restart carries on from there. On finish the
 * timer either tries the extension and resets the time, or cancels itself. The extension needs the
 * request title, a requested flag and the player position to match, and then sets keywords and a
 * 20 second ad position and loads the ad player.
 */
package ads.midroll

import android.os.CountDownTimer
import androidx.media3.common.Player
import com.seltetor.player.dto.AdRequestDto
import com.velmenix.pulse.ContentMetadata
import com.velmenix.pulse.AdRequestSettings
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import logging.TimberLogger
import pulse.ContentState
import pulse.PulseAdsState
import ad.tracking.AdPlayer

class MidrollTracker {
    /**
     * Length of the next countdown. It starts at 0, is overwritten by each tick and goes back to
     * initialRemainingMillis (200) after any finish.
     */
    private var remainingMillis: Long = 0
    private var initialRemainingMillis: Long = 200
    private var timerRunning: Boolean = false
    /**
     * Player position read during the last extension check, in milliseconds, or 0 when there is no
     * player.
     */
    private var sessionElapsedMillis: Long = 0L
    /**
     * Only one timer is kept, and startCountdown cancels the previous one before replacing it.
     */
    private lateinit var countDownTimer: CountDownTimer

    fun trackContentPlayback(
        pulsePlayer: Player?,
        videoContentState: MutableStateFlow<ContentState>,
        pulseAdsState: MutableStateFlow<PulseAdsState>,
        adPlayer: AdPlayer?,
        adRequestDto: AdRequestDto?,
        videoContent: ContentMetadata?,
        adsRequest: AdRequestSettings?,
    ) {
        TimberLogger.log("%s Content playback started", "TrackContentPlaybackProgress")

        pulseAdsState.update {
            it.copy(
                isPlaybackStarted = false,
            )
        }

        if (videoContentState.value.isReadyToStart()) {
            adPlayer?.release()
            videoContentState.update {
                it.copy(
                    isStarted = true,
                    isFinished = false,
                )
            }
            TimberLogger.log("%s Content Started", "TrackContentPlaybackProgress")
        }

        // This check is separate from the one above: during a pause, content is marked started
        // without releasing the ad player or clearing isFinished.
        if (pulseAdsState.value.isDuringPause) {
            videoContentState.update {
                it.copy(
                    isStarted = true,
                )
            }
        }

        // On the first call remainingMillis is still 0, so this timer gets a zero duration and
        // CountDownTimer finishes it as soon as it starts.
        startCountdown(
            millis = remainingMillis,
            pulseAdsState = pulseAdsState,
            pulsePlayer = pulsePlayer,
            contentState = videoContentState,
            adPlayer = adPlayer,
            adRequestDto = adRequestDto,
            videoContent = videoContent,
            adsRequest = adsRequest,
        )
    }

    private fun applySessionExtension(
        pulsePlayer: Player?,
        adPlayer: AdPlayer?,
        adRequestDto: AdRequestDto?,
        pulseAdsState: MutableStateFlow<PulseAdsState>,
        videoContent: ContentMetadata?,
        adsRequest: AdRequestSettings?,
    ) {
        if (pulsePlayer != null && pulsePlayer.currentPosition.toInt() != 0) {
            adPlayer?.setVolume(pulsePlayer.currentPosition / 1000.0F)
        }

        val isDuringSessionExtension =
            adRequestDto?.accountCustomParameters?.title == "Session extension"

        // Without a player this falls back to 0, which is 10000 away from the mark, so the check
        // below fails.
        sessionElapsedMillis = pulsePlayer?.currentPosition ?: 0L

        // Only extends the session when the elapsed time is within 100 ms of the 10 second mark
        if (isDuringSessionExtension &&
            pulseAdsState.value.isSessionExtensionRequested &&
            abs(sessionElapsedMillis - 10000) < 100
        ) {
            // For example, a position of 10050 ms is 50 away and passes, while 10100 ms is exactly
            // 100 away and fails because the bound is strict. isSessionExtensionRequested is
            // already true at this point.
            pulseAdsState.update {
                it.copy(
                    isPulseAdPlaying = false,
                    isSessionExtensionRequested = true,
                )
            }
            configureMidrollSession(
                videoContent = videoContent,
                adsRequest = adsRequest,
                adRequestDto = adRequestDto,
                adPlayer = adPlayer,
            )
        }
    }

    private fun configureMidrollSession(
        videoContent: ContentMetadata?,
        adsRequest: AdRequestSettings?,
        adRequestDto: AdRequestDto?,
        adPlayer: AdPlayer?,
    ) {
        videoContent?.apply {
            setKeywords(adRequestDto?.tags)
            setCredentialStrings("pcode1", "embed1")
        }

        adsRequest?.apply {
            // Requests one linear ad at 20 seconds, triggered by playback position.
            setLinearPositions(listOf(20f))
            setTriggers(listOf(AdRequestSettings.TriggerEvent.PLAYBACK_POSITION))
        }

        // load runs whenever adPlayer exists and passes videoContent and adsRequest even if they
        // are null. The callback only logs.
        adPlayer?.load(
            videoContent,
            adsRequest,
        ) {
            TimberLogger.log(
                "%s Session was successfully extended. There are now midroll ads at 20th second.",
                "TrackContentPlaybackProgress",
            )
        }
    }

    private fun startCountdown(
        millis: Long,
        pulseAdsState: MutableStateFlow<PulseAdsState>,
        pulsePlayer: Player?,
        contentState: MutableStateFlow<ContentState>,
        adPlayer: AdPlayer?,
        adRequestDto: AdRequestDto?,
        videoContent: ContentMetadata?,
        adsRequest: AdRequestSettings?,
    ) {
        // isInitialized covers the first call, when no timer exists yet.
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
        countDownTimer = ExtensionTimer(
            totalMillis = millis,
            contentState = contentState,
            tracker = this,
            pulsePlayer = pulsePlayer,
            adPlayer = adPlayer,
            adRequestDto = adRequestDto,
            pulseAdsState = pulseAdsState,
            videoContent = videoContent,
            adsRequest = adsRequest,
        )
        countDownTimer.start()
        timerRunning = true
    }

    /**
     * Holds every argument the extension needs so that onFinish can run it later, and ticks once a
     * second.
     */
    private class ExtensionTimer(
        totalMillis: Long,
        private val contentState: MutableStateFlow<ContentState>,
        private val tracker: MidrollTracker,
        private val pulsePlayer: Player?,
        private val adPlayer: AdPlayer?,
        private val adRequestDto: AdRequestDto?,
        private val pulseAdsState: MutableStateFlow<PulseAdsState>,
        private val videoContent: ContentMetadata?,
        private val adsRequest: AdRequestSettings?,
    ) : CountDownTimer(totalMillis, 1_000L) {

        /**
         * The stored value is what the next trackContentPlayback restarts from, so the countdown
         * continues rather than starting over.
         */
        override fun onTick(millisUntilFinished: Long) {
            tracker.setRemainingMillis(millisUntilFinished)
        }

        override fun onFinish() {
            // When content has not finished, the countdown stops and its time resets, and nothing
            // restarts it until trackContentPlayback is called again.
            if (contentState.value.isFinished) {
                tracker.applySessionExtension(
                    pulsePlayer = pulsePlayer,
                    adPlayer = adPlayer,
                    adRequestDto = adRequestDto,
                    pulseAdsState = pulseAdsState,
                    videoContent = videoContent,
                    adsRequest = adsRequest,
                )
                tracker.resetRemainingTime()
            } else {
                tracker.cancelCountdown()
            }
        }
    }

    private fun resetRemainingTime() {
        // After this, the next countdown lasts 200 ms unless a tick stores another value first.
        remainingMillis = initialRemainingMillis
    }

    fun setRemainingMillis(time: Long) {
        remainingMillis = time
    }

    /**
     * Reached only from an ExtensionTimer's onFinish, and every such timer is assigned to
     * countDownTimer before start() runs, so the lateinit is already set.
     */
    private fun cancelCountdown() {
        countDownTimer.cancel()
        timerRunning = false
        resetRemainingTime()
    }
}
