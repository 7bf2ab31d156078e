/*
 * Holds all playback and control-visibility flags for Pulse ads in one data class. The defaults
 * describe a state with no ad loaded and no controls shown. Every field except adFinished is a
 * var, so callers can change a shared instance in place. adFinished can only change by making a
 * new instance with copy.
 */
package pulse

import com.velmenix.pulse.AdUnit

//TODO: Encapsulate the variables of this class
data class PulseAdsState(
    var isPulseAdPlaying: Boolean = false,
    var playPulseAd: Boolean = false,
    var adStarted: Boolean = false,
    val adFinished: Boolean = false,
    var adPaused: Boolean = false,
    var isDuringPause: Boolean = false,
    var currentAdCount: Int = 0,
    var totalAdsCount: Int = 0,
    var nextAdPreloaded: Boolean = false,
    var nextAdUri: String? = null,
    var adUri: String? = null,
    var isVisitAdsSiteUrlClicked: Boolean = false,
    var isFromSiteUrl: Boolean = false,
    var isSessionExtensionRequested: Boolean = false,
    var isAdSkippable: Boolean = false,
    var showSkipButton: Boolean = false,
    var pulseSkipTimer: Int = 0,
    var showAdVisitSiteUrl: Boolean = false,
    var showPulseAdNoLabel: Boolean = false,
    var pulseAdNoLabel: String? = null,
    var showPulseCountDown: Boolean = false,
    var currentPulseVideoAd: AdUnit? = null,
    var pulseCountdown: String? = null,
    /**
     * The playhead at which the current ad is playing
     *
     */
    var currentAdPlayhead: Int = 0,
    /**
     * If true, hide ads control views like countdown and skip buttons
     *
     */
    var hideAdsControllers: Boolean = false,
    var isSkipAdTimerCalled: Boolean = false,
    var isAdSessionActive: Boolean = false,
    var isAdBreakStarted: Boolean = false,
    var isPlaybackStarted: Boolean = false,
    var isFetchAdPrepared: Boolean = false,
    var isLoading: Boolean = false,
    var playPreroll: Boolean = false,
    var hasPlayedAd: Boolean = false,
    var shouldCancelActiveAd: Boolean = false,
    var isResumeAd: Boolean = false,
    var skipped: Boolean = false,
    var isCloseAdsButtonClicked: Boolean = false,
    var isAdDismissed: Boolean = false,
    var showAgeGate: Boolean = false,
    var redirectUrl: String? = null,
    var isErrorOccurrence: Boolean = false,
    var isEnabledSkipButton: Boolean = false,
    var isEnabledPauseAdButton: Boolean = false
) {
    // Read-only alias for isPulseAdPlaying. It is declared in the body rather than the
    // constructor, so it is not part of equals, hashCode or copy.
    val isAdPlaying: Boolean
        get() = isPulseAdPlaying
}
