package com.seltetor.player.component

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.VideoRendererEventListener
import logging.TimberLogger
import androidx.media3.exoplayer.metadata.MetadataOutput
import app.playback.BitmovinAnalytics
import androidx.media3.exoplayer.text.TextOutput
import java.util.Collections

/**
 * Suppresses the lint error for Media3 APIs that need an explicit opt-in, which the overrides
 * below rely on.
 */
@SuppressLint("UnsafeOptInUsageError")
class DStvDefaultRenderersFactory(context: Context, val bitmovinAnalyticsManager: BitmovinAnalytics) : DefaultRenderersFactory(context) {

    init {
        // Extension renderers, when present, are placed ahead of the built-in MediaCodec renderers
        // of the same type.
        setExtensionRendererMode(EXTENSION_RENDERER_MODE_PREFER)
        // H.264 decoders are offered in reverse order
        setMediaCodecSelector { mimeType, secure, tunneling ->
            val list = MediaCodecSelector.DEFAULT.getDecoderInfos(
                mimeType,
                secure,
                tunneling
            )
            // Only an exact "video/avc" match is reordered; every other MIME type keeps the
            // default order.
            if(mimeType == "video/avc") {
                // Reversing a copy leaves the list from DEFAULT untouched. For example, [A, B, C]
                // is offered as [C, B, A]. An empty list stays empty.
                val arrayList = ArrayList(list)
                Collections.reverse(arrayList)
                arrayList
            }
            else list
        }
    }
    /**
     * Builds the audio renderers; on failure stops analytics and rethrows
     *
     * @param context Context
     * @param extensionRendererMode Int
     * @param mediaCodecSelector MediaCodecSelector
     * @param enableDecoderFallback Boolean
     * @param audioSink AudioSink
     * @param eventHandler Handler
     * @param eventListener AudioRendererEventListener
     * @param out ArrayList<Renderer>
     */
    override fun buildAudioRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: AudioSink,
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        out: ArrayList<Renderer>,
    ) {
        // All build overrides follow one pattern: log, stop analytics, then rethrow so the player
        // build still fails. Only Exception is caught, so an Error passes through without stopping
        // analytics.
        try {
            super.buildAudioRenderers(
                context,
                extensionRendererMode,
                mediaCodecSelector,
                enableDecoderFallback,
                audioSink,
                eventHandler,
                eventListener,
                out
            )
        }
        catch (e: Exception) {
            TimberLogger.info("DstvDefaultRenderersFactory buildAudioRenderers exception thrown")
            bitmovinAnalyticsManager.stopAnalytics()
            // Rethrowing the same exception keeps the caller's view of the failure unchanged.
            throw e
        }
    }

    /**
     * Builds the audio sink; on failure stops analytics and rethrows
     *
     * @param context Context
     * @param enableFloatOutput Boolean
     * @param enableOffload Boolean
     * @return AudioSink
     */
    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableOffload: Boolean,
    ): AudioSink? {
        // On failure no sink is returned; the exception is rethrown after analytics stops.
        return try {
            super.buildAudioSink(context, enableFloatOutput, enableOffload)
        } catch (e: Exception) {
            // Analytics stops before the log line here, the reverse of the other overrides.
            bitmovinAnalyticsManager.stopAnalytics()
            TimberLogger.info("DstvDefaultRenderersFactory buildAudioSink exception thrown")
            throw e
        }
    }

    /**
     * Builds the camera motion renderers; on failure stops analytics and rethrows
     *
     * @param context Context
     * @param extensionRendererMode Int
     * @param out ArrayList<Renderer>
     */
    override fun buildCameraMotionRenderers(
        context: Context,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>,
    ) {
        try {
            // Same contract as the other builders: stop analytics and rethrow.
            super.buildCameraMotionRenderers(context, extensionRendererMode, out)
        }
         catch (e: Exception) {
            TimberLogger.info("DstvDefaultRenderersFactory buildCameraMotionRenderers exception thrown")
            bitmovinAnalyticsManager.stopAnalytics()
            throw e
        }
    }

    /**
     * Builds the image renderers; failures are logged and ignored
     *
     * @param out ArrayList<Renderer>
     */
    override fun buildImageRenderers(out: ArrayList<Renderer>) {
        // This is the only builder whose failure is swallowed. Playback continues without image
        // renderers, and out keeps whatever was added before the exception.
        try {
            super.buildImageRenderers(out)
        }

        catch (e: Exception) {
            TimberLogger.info("DstvDefaultRenderersFactory buildImageRenderers exception thrown")
            e.printStackTrace()
        }
    }

    /**
     * Builds the metadata renderers; on failure stops analytics and rethrows
     *
     * @param context Context
     * @param output MetadataOutput
     * @param outputLooper Looper
     * @param extensionRendererMode Int
     * @param out ArrayList<Renderer>
     */
    override fun buildMetadataRenderers(
        context: Context,
        output: MetadataOutput,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>,
    ) {
        try {
            // Same contract as the other builders: stop analytics and rethrow.
            super.buildMetadataRenderers(context, output, outputLooper, extensionRendererMode, out)
        }

        catch (e: Exception) {
            TimberLogger.info("DstvDefaultRenderersFactory buildMetadataRenderers exception thrown")
            bitmovinAnalyticsManager.stopAnalytics()
            throw e
        }
    }

    /**
     * Builds the miscellaneous renderers; on failure stops analytics and rethrows
     *
     * @param context Context
     * @param eventHandler Handler
     * @param extensionRendererMode Int
     * @param out ArrayList<Renderer>
     */
    override fun buildMiscellaneousRenderers(
        context: Context,
        eventHandler: Handler,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>,
    ) {
        try {
            // Same contract as the other builders: stop analytics and rethrow.
            super.buildMiscellaneousRenderers(context, eventHandler, extensionRendererMode, out)
        }

        catch (e: Exception) {
            TimberLogger.info("DstvDefaultRenderersFactory buildMiscellaneousRenderers exception thrown")
            bitmovinAnalyticsManager.stopAnalytics()
            throw e
        }
    }

    /**
     * Builds the text renderers; on failure stops analytics and rethrows
     *
     * @param context Context
     * @param output TextOutput
     * @param outputLooper Looper
     * @param extensionRendererMode Int
     * @param out ArrayList<Renderer>
     */
    override fun buildTextRenderers(
        context: Context,
        output: TextOutput,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>,
    ) {
        try {
            // Same contract as the other builders: stop analytics and rethrow.
            super.buildTextRenderers(context, output, outputLooper, extensionRendererMode, out)
        }
        catch (e: Exception) {
            TimberLogger.info("DstvDefaultRenderersFactory buildTextRenderers exception thrown")
            bitmovinAnalyticsManager.stopAnalytics()
            throw e
        }
    }

    /**
     * Builds the video renderers; on failure stops analytics and rethrows
     *
     * @param context Context
     * @param extensionRendererMode Int
     * @param mediaCodecSelector MediaCodecSelector
     * @param enableDecoderFallback Boolean
     * @param eventHandler Handler
     * @param eventListener VideoRendererEventListener
     * @param allowedVideoJoiningTimeMs Long
     * @param out ArrayList<Renderer>
     */
    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>,
    ) {
        try {
            // The video selector here is the one set in init, so H.264 decoders arrive reversed.
            super.buildVideoRenderers(
                context,
                extensionRendererMode,
                mediaCodecSelector,
                enableDecoderFallback,
                eventHandler,
                eventListener,
                allowedVideoJoiningTimeMs,
                out
            )
        }
        catch (e: Exception) {
            TimberLogger.info("DstvDefaultRenderersFactory buildVideoRenderers exception thrown")
            bitmovinAnalyticsManager.stopAnalytics()
            throw e
        }
    }

    /**
     * Creates all renderers; on failure stops analytics and rethrows
     *
     * @param eventHandler Handler
     * @param videoRendererEventListener VideoRendererEventListener
     * @param audioRendererEventListener AudioRendererEventListener
     * @param textRendererOutput TextOutput
     * @param metadataRendererOutput MetadataOutput
     * @return Array<Renderer>
     */
    override fun createRenderers(
        eventHandler: Handler,
        videoRendererEventListener: VideoRendererEventListener,
        audioRendererEventListener: AudioRendererEventListener,
        textRendererOutput: TextOutput,
        metadataRendererOutput: MetadataOutput,
    ): Array<Renderer> {
        // The base createRenderers calls the build methods above. A failure there triggers both
        // that method's catch and this one, so stopAnalytics can run twice for one failure.
        return try {
            super.createRenderers(
                eventHandler,
                videoRendererEventListener,
                audioRendererEventListener,
                textRendererOutput,
                metadataRendererOutput
            )
        } catch (e: Exception) {
            TimberLogger.info("DstvDefaultRenderersFactory createRenderers exception thrown")
            bitmovinAnalyticsManager.stopAnalytics()
            throw e
        }
    }
}
