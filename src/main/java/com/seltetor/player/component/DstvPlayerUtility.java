/*
 * Factory contract for Media3 player parts: a track selector, load control, audio attributes and
 * two renderers factories, one of them named as a software fallback.
 */
package com.seltetor.player.component;

import androidx.media3.common.AudioAttributes;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.RenderersFactory;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public interface DstvPlayerUtility {
    DefaultTrackSelector buildTrackSelectors();

    LoadControl buildLoadControl();

     AudioAttributes buildPlayerAttributes();

    RenderersFactory buildRenderFactory();

    RenderersFactory createSoftFallback();
}
