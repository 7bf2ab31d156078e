/*
 * Bundles the Pulse ad use-case instances into one value, so a caller can take them all through
 * one constructor argument and fetch each by getter. Every getter returns the same instance it was
 * given, with no copying or lazy creation. Some property names differ from their types; for
 * example, trackAdSkipTimer holds a SkipAdCountdown and reportPulseAdStarted holds a
 * PulseUseCasesHolder.
 */
package ads.midroll

/**
 * As a data class with all-private properties, equals, hashCode and toString still cover all 21
 * instances. For the classes shown here, which have no equals override, two bundles are equal only
 * when they hold the same instances.
 */
data class PulseManagerUseCases(
    private val startDstvContentPlayback: PulseAdsConfig,
    private val startPulseAdBreak: PulseAdsDefaults,
    private val startPulseAdPlayback: PulseAdPlaybackStarter,
    private val showPulsePauseAd: PausePulseAdHandler,
    private val trackAdPlaybackProgress: PulseAdCountdown,
    private val trackAdSkipTimer: SkipAdCountdown,
    private val resumeAdPlayback: PulseAdsDismisser,
    private val reportPulseAdStarted: PulseUseCasesHolder,
    private val trackContentPlaybackProgress: MidrollTracker,
    private val preloadNextAd: PreloadNextAd,
    private val preparingMidRollAds: PreparingMidRollAds,
    private val reportPulseAdsError: ReportPulseAdsError,
    private val startAdBreakUseCase: StartAdBreakUseCase,
    private val managePulseAdsEvent: PulseAdEventHandler,
    private val skippAdUseCase: SkipPulseAd,
    private val visitAdsSiteUrlUseCase: ClickThroughHandler,
    private val returnFromAdsClickThrough: ResumeAdFromClickThrough,
    private val onPulseAdStartedUseCase: OnPulseAdStartedUseCase,
    private val resetPulseAdState: ResetPulseAdState,
    private val resetVideoContentState: ResetVideoContentState,
    private val finishPulseAdUseCase: FinishPulseAdUseCase,
){

    fun getFinishPulseAdUseCase(): FinishPulseAdUseCase {
        return finishPulseAdUseCase
    }

    fun getManagePulseAdsEvent(): PulseAdEventHandler {
        return managePulseAdsEvent
    }

    /**
     * OnPulseAdStartedUseCase.execute also needs a SkipAdCountdown and a PulseAdCountdown, which
     * getTrackAdSkipTimer and getTrackAdPlaybackProgress return from this same holder.
     */
    fun getOnPulseAdStartedUseCase(): OnPulseAdStartedUseCase {
        return onPulseAdStartedUseCase
    }

    fun getPreloadNextAd(): PreloadNextAd {
        return preloadNextAd
    }
    fun getPreparingMidRollAds(): PreparingMidRollAds {
        return preparingMidRollAds
    }
    fun getReportPulseAdsError(): ReportPulseAdsError {
        return reportPulseAdsError
    }
    /**
     * A lambda calling reset on this instance fits the onResetPulseAdState callbacks of
     * FinishPulseAdUseCase and ReportPulseAdsError.
     */
    fun getResetPulseAdState(): ResetPulseAdState {
        return resetPulseAdState
    }
    fun getResetVideoContentState(): ResetVideoContentState {
        return resetVideoContentState
    }
    fun getResumeAdPlayback(): PulseAdsDismisser {
        return resumeAdPlayback
    }


    fun getReturnFromAdsClickThrough(): ResumeAdFromClickThrough {
        return returnFromAdsClickThrough
    }

    fun getShowPulsePauseAd(): PausePulseAdHandler {
        return showPulsePauseAd
    }

    fun getSkippAdUseCase(): SkipPulseAd {
        return skippAdUseCase
    }

    fun getStartAdBreakUseCase(): StartAdBreakUseCase {
        return startAdBreakUseCase
    }
    fun getStartPulseAdPlayback(): PulseAdPlaybackStarter {
        return startPulseAdPlayback
    }

    fun getTrackAdPlaybackProgress(): PulseAdCountdown {
        return trackAdPlaybackProgress
    }

    fun getTrackAdSkipTimer(): SkipAdCountdown {
        return trackAdSkipTimer
    }

    fun getTrackContentPlaybackProgress(): MidrollTracker {
        return trackContentPlaybackProgress
    }

    fun getVisitAdsSiteUrlUseCase(): ClickThroughHandler {
        return visitAdsSiteUrlUseCase
    }

}
