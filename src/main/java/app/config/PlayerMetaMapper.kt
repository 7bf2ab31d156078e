/*
 * Converts app video metadata into the player's PlayerVideoMetaData. It builds one entry for the
 * main video and one for each related video, then nests the related entries in the main entry's
 * relatedItems. Every entry takes its display title and stream description from VideoFormatter,
 * and its video URL is turned into a Uri with Uri.parse. The ad request goes through the
 * toAdRequestDto extension, so adRequestDto ends up null whether or not an AdRequestModel is
 * given. Related entries pass no relatedItems or startDateAndTimeInMillisAsLong of their own.
 */
package app.config

import android.content.Context
import android.net.Uri
import app.video.format.VideoFormatter
import com.seltetor.now.android.model.adsModel.AdRequestModel
import com.seltetor.now.android.presentation.video.exo.VideoMetadata
import com.seltetor.player.dto.AdRequestDto
import com.seltetor.player.dto.PlayerVideoMetaData
import org.threeten.bp.Duration

class PlayerMetaMapper {


    companion object {

        // Ad requests are not mapped to the player; always yields null.
        fun AdRequestModel.toAdRequestDto(): AdRequestDto? = null

        @JvmStatic
        fun createMetadata(context: Context,
                           videoMetadata: VideoMetadata,
                           relatedItems: List<VideoMetadata>?,
                           adRequest: AdRequestModel?): PlayerVideoMetaData {
            // Stays empty when relatedItems is null, so the main entry then gets an empty related
            // list rather than null.
            val related = mutableListOf<PlayerVideoMetaData>()
            val title = VideoFormatter.pickDisplayTitle(videoMetadata)
            // Computed once for the main item. Each related entry formats its own title and
            // description from its own metadata.
            val metaDataTitle = VideoFormatter.formatLiveMetadataTitle(context, videoMetadata)

            // Related items share the main item's genRefId and duration.
            relatedItems?.forEach { view ->
                related.add(
                    PlayerVideoMetaData(
                        id = view.id,
                        manItemIdExt = view.manItemIdExt,
                        subtitle = view.subtitle,
                        duration = "${view.durationValue}",
                        title = VideoFormatter.pickDisplayTitle(view),
                        streamDescription = VideoFormatter.formatLiveMetadataTitle(context, view),
                        studio = view.studio,
                        description = view.description,
                        movieUri = Uri.parse(view.videoUrl),
                        adRequestDto = null,
                        live = view.isLive,
                        posterUrl = view.cardImageUrl,
                        resumePositionAsLong = view.resumePosition,
                        genRefId = videoMetadata.genRefId,
                        nowTimeInMillisAsLong = videoMetadata.duration.toMillis()
                    )
                )

            }

            // The start time comes from Duration.ZERO, not from the metadata.
            // nowTimeInMillisAsLong is derived from the duration, as it is for related items.
            return PlayerVideoMetaData(id = videoMetadata.id,
                manItemIdExt = videoMetadata.manItemIdExt,
                subtitle = videoMetadata.subtitle,
                duration = "${videoMetadata.durationValue}",
                title = title,
                studio = videoMetadata.studio,
                description = videoMetadata.description,
                movieUri = Uri.parse(videoMetadata.videoUrl),
                posterUrl = videoMetadata.cardImageUrl,
                streamDescription = metaDataTitle,
                adRequestDto = if (adRequest != null) adRequest.toAdRequestDto() else null,
                live = videoMetadata.isLive,
                relatedItems = related,
                startDateAndTimeInMillisAsLong = Duration.ZERO.toMillis(),
                resumePositionAsLong = videoMetadata.resumePosition,
                genRefId = videoMetadata.genRefId,
                nowTimeInMillisAsLong = videoMetadata.duration.toMillis()
            )
        }
    }

}
