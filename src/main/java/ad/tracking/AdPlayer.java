package ad.tracking;

public interface AdPlayer {
    /**
     * The player reports completion of load through the callback it is given.
     */
    void load(com.velmenix.pulse.ContentMetadata contentMetadata, com.velmenix.pulse.AdRequestSettings adRequestSettings, CompletionCallback completionCallback);

    void pause();

    void release();

    void resume();

    void setListener(SessionListener sessionListener);

    void setVolume(float volume);

    void start();
}
