package app.ads

import android.content.Context
import android.net.Uri
import app.content.EpgEvent
import app.video.format.formatLiveMetadataTitle
import app.video.format.pickDisplayTitle
import com.seltetor.now.android.model.adsModel.AdRequestModel
import com.seltetor.now.android.presentation.video.exo.VideoMetadata
import com.seltetor.player.dto.AdRequestDto
import com.seltetor.player.dto.PlayerVideoMetaData
import org.threeten.bp.Duration
class PlayerMetadataMapper {

    companion object PlayerMetadataMapperCompanion {

        /**
         * Builds the main item and nests each related video in channelDetails. When relatedVideos
         * is null, channelDetails is an empty list.
         */
        @JvmStatic
        fun toPlayerMetadata(context: Context, videoMetadata: VideoMetadata, relatedVideos: List<VideoMetadata>?, adRequestModel: AdRequestModel?): PlayerVideoMetaData {

            val videoMetaDataList = ArrayList<PlayerVideoMetaData>()
            val displayTitle = pickDisplayTitle(videoMetadata)
            val displayTitleWithoutQuality = formatLiveMetadataTitle(context, videoMetadata)

            relatedVideos?.let {
                it.mapTo(videoMetaDataList) { relatedVideos ->
                    val displayTitleRelatedVideos = pickDisplayTitle(relatedVideos)
                    val displayTitleWithoutQualityRelatedVideos = formatLiveMetadataTitle(context, relatedVideos)
                    // Related entries take genRefId and validToEpochMilliseconds from the main
                    // videoMetadata, not their own. Their adRequestDto is always null.
                    PlayerVideoMetaData(
                            id = relatedVideos.id,
                            contentId = relatedVideos.manItemIdExt,
                            subTitle = relatedVideos.subtitle,
                            lengthInSec = relatedVideos.lengthInSeconds.toString(),
                            title = displayTitleRelatedVideos,
                            titleWithoutQuality = displayTitleWithoutQualityRelatedVideos,
                            studio = relatedVideos.studio,
                            description = relatedVideos.description,
                            thumbnailUrl = relatedVideos.cardImageUrl,
                            videoStreamUrl = Uri.parse(relatedVideos.videoUrl),
                            adRequestDto = null,
                            isLiveStream = relatedVideos.isLive,
                            resumePosition = relatedVideos.getResumePosition(),
                            genRefId = videoMetadata.genRefId,
                            validToEpochMilliseconds = videoMetadata.duration.toMillis()
                    )
                }
            }

            return PlayerVideoMetaData(
                    id = videoMetadata.id,
                    contentId = videoMetadata.manItemIdExt,
                    subTitle = videoMetadata.subtitle,
                    lengthInSec = videoMetadata.lengthInSeconds.toString(),
                    title = displayTitle,
                    titleWithoutQuality = displayTitleWithoutQuality,
                    studio = videoMetadata.studio,
                    description = videoMetadata.description,
                    thumbnailUrl = videoMetadata.cardImageUrl,
                    videoStreamUrl = Uri.parse(videoMetadata.videoUrl),
                    adRequestDto = adRequestModel?.toAdRequestDto(),
                    isLiveStream = videoMetadata.isLive,
                    channelDetails = videoMetaDataList,
                    startPosition = Duration.c.toMillis(),
                    resumePosition = videoMetadata.getResumePosition(),
                    genRefId = videoMetadata.genRefId,
                    validToEpochMilliseconds = videoMetadata.duration.toMillis())
        }


        /**
         * Single-item variant: channelDetails is always empty. The break stream URI comes from
         * epgEvent, and the main stream URI comes from videoMetadata.
         */
        @JvmStatic
        fun toPlayerMetadataWithTimeShift(context: Context, videoMetadata: VideoMetadata, adRequestModel: AdRequestModel?, epgEvent: EpgEvent?): PlayerVideoMetaData {

            val displayTitle = pickDisplayTitle(videoMetadata)
            val displayTitleWithoutQuality = formatLiveMetadataTitle(context, videoMetadata)

            var hasBreakStream = false
            // A break stream counts only when epgEvent, its timeShiftStream and its DASH URL are
            // all present and the URL is non-empty.
            if (epgEvent?.timeShiftStream != null) {
                if (epgEvent.timeShiftStream?.getDash() != null && epgEvent.timeShiftStream?.getDash()?.isNotEmpty() == true) {
                    hasBreakStream = true
                }
            }
            val breakStreamUri: Uri? = if (hasBreakStream) {
                Uri.parse(epgEvent?.timeShiftStream?.getDash())
            } else {
                // Without a break stream, a parsed empty string is passed rather than null.
                Uri.parse("")
            }

            // Built from the same videoUrl as videoStreamUrl, so both fields hold equal URIs.
            val mainUrl: Uri? = Uri.parse(videoMetadata.videoUrl)

            return PlayerVideoMetaData(
                    id = videoMetadata.id,
                    contentId = videoMetadata.manItemIdExt,
                    subTitle = videoMetadata.subtitle,
                    lengthInSec = videoMetadata.lengthInSeconds.toString(),
                    title = displayTitle,
                    titleWithoutQuality = displayTitleWithoutQuality,
                    studio = videoMetadata.studio,
                    description = videoMetadata.description,
                    thumbnailUrl = videoMetadata.cardImageUrl,
                    videoStreamUrl = Uri.parse(videoMetadata.videoUrl),
                    adRequestDto = adRequestModel?.toAdRequestDto(),
                    isLiveStream = videoMetadata.isLive,
                    channelDetails = emptyList(),
                    resumePosition = videoMetadata.getResumePosition(),
                    genRefId = videoMetadata.genRefId,
                    validToEpochMilliseconds = videoMetadata.duration.toMillis(),
                    epgBreakVideoStreamUrl = breakStreamUri,
                    epgMainVideoStreamUrl = mainUrl,
                    epgEventId = epgEvent?.eventId)
        }


        fun AdRequestModel.toAdRequestDto(): AdRequestDto? {
            return null
        }
    }
}
