package app.player2

import android.net.Uri
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import app.playback.PlaybackType
import app.playback.StreamUrlBuilder
import com.seltetor.player.dto.PlayerVideoMetaData

class MediaItemRepositoryImpl(
    private val irdetoRepository: StreamUrlSource,
    private val customManifestBuilder: StreamUrlBuilder
) : MediaItemMapper {

    override suspend fun mediaItems(
        list: List<PlayerVideoMetaData>
    ): List<MediaItem> {
        val mediaItems = mutableListOf<MediaItem>()
        // Output order follows the input. Downloaded items never call the session source. Each
        // streamed item calls it once, and that call returns the stored session when one exists.
        list.forEach { video ->
            if (!video.isDownloaded) {
                val streamResult = irdetoRepository.irdetoControlDto("streaming", false)
                val streamingFilter = streamResult.getStreamingFilter()
                // A video without a URI gets no stream filter and a null streamUri.
                val streamUri = video.getVideoUri()?.let {
                    customManifestBuilder.appendStreamFilter(it, false, streamingFilter)
                }
                var imageUrl: Uri? = null
                // A missing or unparsable image URL leaves the artwork unset instead of failing
                // the whole list.
                try {
                    imageUrl = Uri.parse(video.getImageUrl())
                } catch (_: Exception) {
                }

                mediaItems +=
                    MediaItem.Builder()
                        .k(streamUri)
                        .setMediaMetadata(
                            MediaMetadata.Builder()
                                .m0(video.getTitle())
                                .l0(video.getSubTitle())
                                .W(video.getDescription())
                                .setArtworkUri(imageUrl)
                                .setExtras(Bundle().apply {
                                    // These extras keys are repeated in all three builders. Keep
                                    // them identical so every item carries the same extras.
                                    putLong("video_end_credits", video.getEndCreditsTimeStamp())
                                    putBoolean("is_live", video.isLive)
                                    putString("video_id", video.getId())
                                    putString("gen_ref_id", video.getGenRefId())
                                })
                                .build()
                        )
                        .d(streamUri.toString())
                        .f(MimeTypes.APPLICATION_MPD)
                        .setTag(video.getManItemId())
                        .build()
            } else {
                // A failure while building a downloaded item is only printed and the item is
                // dropped, so the result can be shorter than the input. Failures on the streaming
                // branch propagate.
                try {
                    mediaItems +=
                        MediaItem.Builder()
                            .k(video.videoUri)
                            .setMediaMetadata(
                                MediaMetadata.Builder()
                                    .m0(video.getTitle())
                                    .l0(video.getSubTitle())
                                    .W(video.getDescription())
                                    .setExtras(Bundle().apply {
                                        putLong("video_end_credits", video.getEndCreditsTimeStamp())
                                        putBoolean("is_live", video.isLive)
                                        putString("video_id", video.getId())
                                        putString("gen_ref_id", video.getGenRefId())
                                    })
                                    .build()
                            ).d(video.videoUri.toString())
                            .f(MimeTypes.APPLICATION_MPD)
                            .setTag(video.getManItemId())
                            .setStreamKeys(video.getStreamKeys())
                            .build()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return mediaItems
    }

    override suspend fun mediaItem(
        sessionId: String,
        video: PlayerVideoMetaData,
        playbackType: PlaybackType
    ): MediaItem? {
        var mediaItem: MediaItem? = null
        // Unlike mediaItems, this path never checks isDownloaded and always applies the stream
        // filter.
        val streamResult = irdetoRepository.irdetoControlDto("streaming", false)
        val streamingFilter = streamResult.getStreamingFilter()
        val streamUri = video.getVideoUri()?.let {
            customManifestBuilder.appendStreamFilter(it, false, streamingFilter)
        }
        // The filtered URI is turned into a manifest URI tied to sessionId. A null stream URI
        // leaves it null.
        val manifestUri = streamUri?.let {
            customManifestBuilder.buildLiveManifestUri(
                sessionId = sessionId,
                streamUri = it,
                playbackType = playbackType
            )
        }
        var imageUrl: Uri? = null
        try {
            imageUrl = Uri.parse(video.getImageUrl())
        } catch (_: Exception) {
        }

        // A video with no id yields null instead of a MediaItem.
        video.getId()?.let {
            mediaItem =
                MediaItem.Builder()
                    .k(manifestUri)
                    .setMediaMetadata(
                        MediaMetadata.Builder()
                            .m0(video.getTitle())
                            .l0(video.getSubTitle())
                            .M(video.getTitle())
                            .setArtworkUri(imageUrl)
                            .O(video.getTitle())
                            .setExtras(Bundle().apply {
                                putLong("video_end_credits", video.getEndCreditsTimeStamp())
                                putBoolean("is_live", video.isLive)
                                putString("video_id", video.getId())
                                putString("gen_ref_id", video.getGenRefId())
                            })
                            .build()
                    )
                    .setTag(video.getManItemId())
                    .d(streamUri.toString())
                    .f(MimeTypes.APPLICATION_MPD)
                    .build()
        }

        return mediaItem
    }

}
