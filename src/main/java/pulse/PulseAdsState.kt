package pulse

import com.velmenix.pulse.p_2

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
    var currentPulseVideoAd: p_2? = null,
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
    var isSkipAdTimerCalled: Boolean = false
)
