package ad.tracking;

public interface SessionListener {
    void illegalOperationOccurred(com.velmenix.pulse.e_2 pulseError);

    /**
     * No-op by default; implement it only when preloading is wanted.
     */
    default void preloadNextAd(com.velmenix.pulse.p_2 ad) {
    }

    void sessionEnded();

    void showPauseAd(PauseAd ad);

    void startAdBreak(com.velmenix.pulse.o_2 adBreakInfo);

    void startAdPlayback(com.velmenix.pulse.p_2 ad, float fromPlayhead);

    void startContentPlayback();
}
