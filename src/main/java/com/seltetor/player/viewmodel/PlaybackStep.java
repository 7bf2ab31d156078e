/*
 * Four playback states: paused, started, seeking and resumed.
 */
package com.seltetor.player.viewmodel;

public enum PlaybackStep {
    PAUSED,
    STARTED,
    SEEKING,
    RESUMED;
    private static final kotlin.enums.EnumEntries<PlaybackStep> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
