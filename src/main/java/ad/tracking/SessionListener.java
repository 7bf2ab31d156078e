/*
 * Callbacks a session makes as playback moves between content, ad breaks, ads and the end.
 */
package ad.tracking;

public interface SessionListener {
    void illegalOperationOccurred(com.velmenix.pulse.PulseError pulseError);

    /**
     * Default does nothing, so implementers may leave it out.
     */
    default void preloadNextAd(com.velmenix.pulse.AdUnit ad) {
    }

    void sessionEnded();

    void showPauseAd(PauseAd ad);

    void startAdBreak(com.velmenix.pulse.AdEntry adBreakInfo);

    void startAdPlayback(com.velmenix.pulse.AdUnit ad, float fromPlayhead);

    void startContentPlayback();
}
