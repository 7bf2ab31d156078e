package com.seltetor.player.component;

import androidx.media3.common.b_2;
import androidx.media3.exoplayer.q_2;
import androidx.media3.exoplayer.s1_2;

import o5.o_2;

/**
 * Each method builds one player component; createSoftFallback returns the same type as
 * buildRenderFactory.
 */
public interface DstvPlayerUtility {
    o_2 buildTrackSelectors();

    s1_2 buildLoadControl();

     b_2 buildPlayerAttributes();

    q_2 buildRenderFactory();

    q_2 createSoftFallback();
}
