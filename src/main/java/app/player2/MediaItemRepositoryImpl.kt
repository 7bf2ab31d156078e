/*
 * Converts PlayerVideoMetaData into media3 DASH MediaItems. For streamed videos, it first asks
 * StreamUrlSource for a session using the fixed key "streaming" and forceRefresh=false, then has
 * StreamUrlBuilder append that session's streaming filter to the video URI. toMediaItem also wraps
 * the result in a live manifest URI built from the session id and playback type. Downloaded videos
 * in toMediaItems skip the session call and use their own URI with stream keys. Every item carries
 * the same four extras keys and uses the video's manItemId as its tag.
 */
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

    /**
     * Items are added in input order. If the builder throws for a downloaded video, the error is
     * only printed and that video is left out, so the result can be shorter than the input; an
     * exception in the streaming branch propagates instead.
     */
    override suspend fun toMediaItems(
        list: List<PlayerVideoMetaData>
    ): List<MediaItem> {
        val mediaItems = mutableListOf<MediaItem>()
        list.forEach { video ->
            if (!video.isDownloaded) {
                // There is one session lookup per streamed video, and because forceRefresh is
                // false a stored session usually answers without a network call. An error result
                // is not checked, so its streamingFilter is passed on as is.
                val streamResult = irdetoRepository.getStreamUrl("streaming", false)
                val streamingFilter = streamResult.streamingFilter
                val streamUri = video.videoUri?.let {
                    customManifestBuilder.appendStreamFilter(it, false, streamingFilter)
                }
                var imageUrl: Uri? = null
                // If parsing the image URL throws, the item is still built, only without artwork.
                try {
                    imageUrl = Uri.parse(video.imageUrl)
                } catch (_: Exception) {
                }

                mediaItems +=
                    MediaItem.Builder()
                        .setUri(streamUri)
                        .setMediaMetadata(
                            MediaMetadata.Builder()
                                .setTitle(video.title)
                                .setSubtitle(video.subTitle)
                                .setDescription(video.description)
                                .setArtworkUri(imageUrl)
                                .setExtras(Bundle().apply {
                                    // These four keys are written the same way in all three
                                    // builders, so a renamed key must be changed in each one.
                                    putLong("video_end_credits", video.endCreditsTimeStamp)
                                    putBoolean("is_live", video.isLive)
                                    putString("video_id", video.id)
                                    putString("gen_ref_id", video.genRefId)
                                })
                                .build()
                        )
                        .setMediaId(streamUri.toString())
                        .setMimeType(MimeTypes.APPLICATION_MPD)
                        .setTag(video.manItemId)
                        .build()
            } else {
                try {
                    mediaItems +=
                        MediaItem.Builder()
                            .setUri(video.videoUri)
                            .setMediaMetadata(
                                MediaMetadata.Builder()
                                    .setTitle(video.title)
                                    .setSubtitle(video.subTitle)
                                    .setDescription(video.description)
                                    .setExtras(Bundle().apply {
                                        putLong("video_end_credits", video.endCreditsTimeStamp)
                                        putBoolean("is_live", video.isLive)
                                        putString("video_id", video.id)
                                        putString("gen_ref_id", video.genRefId)
                                    })
                                    .build()
                            ).setMediaId(video.videoUri.toString())
                            .setMimeType(MimeTypes.APPLICATION_MPD)
                            .setTag(video.manItemId)
                            .setStreamKeys(video.streamKeys)
                            .build()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return mediaItems
    }

    /**
     * Returns null when video.id is null, even though the session lookup and URI building have
     * already run.
     */
    override suspend fun toMediaItem(
        sessionId: String,
        video: PlayerVideoMetaData,
        playbackType: PlaybackType
    ): MediaItem? {
        var mediaItem: MediaItem? = null
        val streamResult = irdetoRepository.getStreamUrl("streaming", false)
        val streamingFilter = streamResult.streamingFilter
        val streamUri = video.videoUri?.let {
            customManifestBuilder.appendStreamFilter(it, false, streamingFilter)
        }
        // For example, videoUri gets the streaming filter appended, and that filtered URI together
        // with sessionId as token and playbackType produces manifestUri. manifestUri becomes the
        // item's URI, while the mediaId keeps the filtered streamUri.
        val manifestUri = streamUri?.let {
            customManifestBuilder.buildLiveManifestUri(
                token = sessionId,
                videoUri = it,
                playbackType = playbackType
            )
        }
        var imageUrl: Uri? = null
        try {
            imageUrl = Uri.parse(video.imageUrl)
        } catch (_: Exception) {
        }

        video.id?.let {
            // The title also fills the artist and album-artist fields.
            mediaItem =
                MediaItem.Builder()
                    .setUri(manifestUri)
                    .setMediaMetadata(
                        MediaMetadata.Builder()
                            .setTitle(video.title)
                            .setSubtitle(video.subTitle)
                            .setAlbumArtist(video.title)
                            .setArtworkUri(imageUrl)
                            .setArtist(video.title)
                            .setExtras(Bundle().apply {
                                putLong("video_end_credits", video.endCreditsTimeStamp)
                                putBoolean("is_live", video.isLive)
                                putString("video_id", video.id)
                                putString("gen_ref_id", video.genRefId)
                            })
                            .build()
                    )
                    .setTag(video.manItemId)
                    .setMediaId(streamUri.toString())
                    .setMimeType(MimeTypes.APPLICATION_MPD)
                    .build()
        }

        return mediaItem
    }

}
