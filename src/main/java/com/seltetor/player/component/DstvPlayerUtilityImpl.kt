/*
 * Builds the ExoPlayer pieces a player needs from the live playback config: buffer limits, movie
 * audio attributes, a track selector with a bitrate cap, and a renderers factory. The renderers
 * factory takes a software-leaning path when either the config flag or the DRM session store flag
 * is on. That path prefers extension renderers and reverses the decoder order for H.264. A factory
 * built in init is cached, and later fallback calls return it.
 */
package com.seltetor.player.component

import android.app.Application
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import calnenor.DrmSessionStore
import logging.TimberLogger
import app.player2.PlayerConfig
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

class DstvPlayerUtilityImpl(
    private val playbackRepository: PlayerConfig,
    private val applicationContext: Application,
    private val localDataSource : DrmSessionStore,

) : DstvPlayerUtility {



    /**
     * Swaps items from both ends toward the middle, in place. For [A, B, C] it swaps A and C and
     * leaves B where it is. An empty or one-item list skips the loop because i is not below j.
     */
    private fun reverseList(list: MutableList<MediaCodecInfo>) {
        val size = list.size
        var i = 0
        var j = size - 1
        while (i < j) {
            val temp = list[i]
            list[i] = list[j]
            list[j] = temp
            i++
            j--
        }
    }

    /**
     * This is declared above init so that its null initializer runs first. If it were placed after
     * init, the initializer would wipe out the factory that init stores.
     */
    private var softRenderersFactory : DefaultRenderersFactory? = null
    init {
        // When the config flag is set, the factory is built once here. The field is still null
        // during this call, so a new factory is made and then kept.
        if(playbackRepository.livePlaybackConfig.isSoftwareDecoderEnabled){
            softRenderersFactory = createSoftFallback()
        }
    }

    override fun buildLoadControl(): LoadControl {

        val playerConfig = playbackRepository.livePlaybackConfig
        return DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                playerConfig.minBufferMs,
                playerConfig.maxBufferMs,
                playerConfig.bufferForPlaybackMs,
                playerConfig.bufferForPlaybackAfterRebufferMs
            )
            .build()
    }

    override fun buildPlayerAttributes():  AudioAttributes {
        return AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .setUsage(C.USAGE_MEDIA)
            .build()
    }

    override fun buildRenderFactory(): DefaultRenderersFactory {

        // Either flag picks the fallback path. Only the config flag, checked in init, leads to a
        // cached factory, so the store flag alone builds a new factory on each call.
        if(playbackRepository.livePlaybackConfig.isSoftwareDecoderEnabled || localDataSource.isSoftDecoderEnabled()){ return createSoftFallback()}

        return DefaultRenderersFactory(applicationContext).apply {
            // ON adds extension renderers after the built-in ones. Decoder fallback lets a decoder
            // that fails to initialise move on to the next decoder in the list.
            setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            setEnableDecoderFallback(true)
        }
    }

    override fun buildTrackSelectors(): DefaultTrackSelector {

        return DefaultTrackSelector(applicationContext).also {
            it.setParameters(it.buildUponParameters()
                .setAllowVideoMixedMimeTypeAdaptiveness(true)
                .setAllowVideoNonSeamlessAdaptiveness(true)
                .build())
            // This builds on the parameters just set, so the adaptiveness settings stay and only
            // the bitrate cap is added.
            it.setParameters(it.parameters.buildUpon().setMaxVideoBitrate(playbackRepository.livePlaybackConfig.maxBitRates).build())

        }
    }

    override  fun createSoftFallback(): DefaultRenderersFactory {
        // Returns the factory cached by init, if there is one, so every player built while the
        // config flag is on shares it.
        softRenderersFactory?.let {
            TimberLogger.log("Returning softRenderersFactory")
            return it
        }

        return DefaultRenderersFactory(applicationContext).apply {
            // PREFER puts extension renderers ahead of the built-in ones.
            setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
            setEnableDecoderFallback(true)
            setMediaCodecSelector { mimeType, requiresSecureDecoder, requiresTunnelingDecoder ->
                var decoderInfos: List<MediaCodecInfo> =
                    MediaCodecSelector.DEFAULT.getDecoderInfos(
                        mimeType,
                        requiresSecureDecoder,
                        requiresTunnelingDecoder
                    )
                // Only H.264 is reordered. A default list [A, B, C] comes back as [C, B, A], so C
                // is tried first and fallback then moves on to B. Other types keep the default
                // order.
                if (MimeTypes.VIDEO_H264 == mimeType) {
                    TimberLogger.log("MimeTypes.VIDEO_H264 == mimeType : %s", mimeType)
                    // The returned list may be read-only, so a copy is reversed
                    val reversedInfos = ArrayList(decoderInfos)
                    reverseList(reversedInfos)
                    decoderInfos = reversedInfos
                }
                decoderInfos
            }

        }
    }

}
