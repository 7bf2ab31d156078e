/*
 * Extends PlayerListener with deprecated tracking callbacks for sections, playback start, errors,
 * finish and actions, downloads, messages and auth errors, plus setUserId. Every method redeclared
 * here without a body is abstract, so implementers must write all of them. onEvent is among them:
 * redeclaring it drops the empty default that PlayerListener gives it.
 */
package app.playback3;

import analytics.player.DownloadEvent;
import analytics.player.EventType;
import analytics.player.TrackingSection;
import app.content.Download;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import java.util.HashMap;

@Deprecated
public interface LegacyPlayerListener extends PlayerListener {

    @Deprecated
    void onSectionChanged(String from, TrackingSection section);

    @Deprecated
    void onPlaybackStarted(EventType eventType, String caller, TrackingSection section);

    @Deprecated
    void onPlaybackError(EventType eventType, TrackingSection section, String message, String correlationId);

    @Deprecated
    void onDownloadAction(DownloadEvent eventType, Download download, String message);

    @Deprecated
    void onMessage(String message);

    @Deprecated
    void onAuthError(String message);

    @Deprecated
    void onPlaybackAction(EventType eventType, TrackingSection section, HashMap<String, Object> params);

    /**
     * Redeclared without a body, so it is abstract here even though PlayerListener has a default.
     */
    @Override
    void onEvent(String message, String content, String url);

    @Deprecated
    void onPlaybackFinished(EventType eventType, String message);

    /**
     * setUserId and onEvent are the only abstract methods here that are not marked deprecated.
     */
    void setUserId(String userId);

    /** Player controls: picture-in-picture entered, fast forward and rewind on the playing video. */
    default void onPictureInPicture(VideoMetadata metadata) {
    }

    default void onFastForward(VideoMetadata metadata) {
    }

    /**
     * Like the two above, this default repeats PlayerListener's empty body.
     */
    default void onRewind(VideoMetadata metadata) {
    }

}
