/*
 * Contract for a player that loads ads for content metadata and request settings, reports to a
 * SessionListener, and handles start, stop, volume and release.
 */
package ad.tracking;

public interface AdPlayer {
    void load(com.velmenix.pulse.ContentMetadata contentMetadata, com.velmenix.pulse.AdRequestSettings adRequestSettings, CompletionCallback completionCallback);

    void release();

    void contentFinished();

    void setListener(SessionListener sessionListener);

    void setVolume(float volume);

    void start();

    void stop();
}
