package com.seltetor.player.viewmodel;

public enum PlaybackStep {
    PAUSED,
    STARTED,
    SEEKING,
    RESUMED;
    /**
     * Built once from values() when the enum class loads.
     */
    private static final q10.a_2 entries = q10.b_2.a(values());
}
