/*
 * Enumerates four playback events, each tied to a fixed label with spaces and capitals that getKey
 * returns, while name() gives the constant name instead.
 */
package app.playback2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackEvent {
    PLAYBACK_STARTED("Video Playback Started"),
    PLAYBACK_PAUSED("Video Playback Paused"),
    PLAYBACK_RESUMED("Video Playback Resumed"),
    PLAYBACK_SEEK_COMPLETED("Video Playback Seek Completed");

    private static final EnumEntries<PlaybackEvent> lookup = EnumEntriesKt.enumEntries(values());

    private final String key;

    PlaybackEvent(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }
}
