/*
 * Turns the app's VideoMetadata, plus an optional ad request model, related videos or EPG event,
 * into the PlayerVideoMetaData the player consumes. toPlayerMetadata builds a main item with
 * related videos nested as episodes, while toPlayerMetadataWithTimeShift builds one item that also
 * carries watch-from-start and back-to-live URIs and an event id. Both methods fill the common
 * fields the same way: the title comes from pickDisplayTitle, channelId is null and
 * endCreditsTimeStamp is 0. Only the main item gets an ad request, converted through
 * toAdRequestDto.
 */
package app.ads

import android.content.Context
import android.net.Uri
import app.content.EpgEvent
import app.video.format.VideoFormatter.pickDisplayTitle
import com.seltetor.now.android.model.adsModel.AdRequestModel
import com.seltetor.now.android.presentation.video.exo.VideoMetadata
import com.seltetor.player.dto.AcpDto
import com.seltetor.player.dto.AdRequestDto
import com.seltetor.player.dto.PlayerVideoMetaData
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
class PlayerMetadataMapper {

    companion object PlayerMetadataMapperCompanion {

        /**
         * Builds the main item and nests each related video in episodes. When relatedVideos
         * is null, episodes is an empty list.
         */
        @JvmStatic
        fun toPlayerMetadata(context: Context, videoMetadata: VideoMetadata, relatedVideos: List<VideoMetadata>?, adRequestModel: AdRequestModel?): PlayerVideoMetaData {

            // Collects the episode entries; it stays empty when relatedVideos is null, and the
            // same list instance is passed as episodes.
            val videoMetaDataList = ArrayList<PlayerVideoMetaData>()
            val displayTitle = pickDisplayTitle(videoMetadata)

            relatedVideos?.let {
                // mapTo appends one entry per related video, in input order, into
                // videoMetaDataList; the lambda parameter reuses the name relatedVideos, so inside
                // it that name means a single item, not the list.
                it.mapTo(videoMetaDataList) { relatedVideos ->
                    val displayTitleRelatedVideos = pickDisplayTitle(relatedVideos)
                    // Related entries take genRefId from the main videoMetadata, not their own.
                    // Their adRequest is always null.
                    PlayerVideoMetaData(
                            id = relatedVideos.id,
                            manItemId = relatedVideos.manItemIdExt,
                            channelId = null,
                            subTitle = relatedVideos.subtitle,
                            duration = relatedVideos.duration.seconds,
                            title = displayTitleRelatedVideos,
                            studio = relatedVideos.studio,
                            description = relatedVideos.description,
                            imageUrl = relatedVideos.cardImageUrl,
                            videoUri = Uri.parse(relatedVideos.videoUrl),
                            adRequest = null,
                            isLive = relatedVideos.isLive,
                            watchResumePosition = relatedVideos.getResumePosition().milliseconds,
                            genRefId = videoMetadata.genRefId,
                            endCreditsTimeStamp = 0L
                    )
                }
            }

            // duration goes through the seconds extension and the resume position through
            // milliseconds, so the two sources are read in different units: a duration of 120 and
            // a resume position of 30000 become 120 s and 30 s.
            return PlayerVideoMetaData(
                    id = videoMetadata.id,
                    manItemId = videoMetadata.manItemIdExt,
                    channelId = null,
                    subTitle = videoMetadata.subtitle,
                    duration = videoMetadata.duration.seconds,
                    title = displayTitle,
                    studio = videoMetadata.studio,
                    description = videoMetadata.description,
                    imageUrl = videoMetadata.cardImageUrl,
                    videoUri = Uri.parse(videoMetadata.videoUrl),
                    adRequest = adRequestModel?.toAdRequestDto(),
                    isLive = videoMetadata.isLive,
                    episodes = videoMetaDataList,
                    watchResumePosition = videoMetadata.getResumePosition().milliseconds,
                    genRefId = videoMetadata.genRefId,
                    endCreditsTimeStamp = 0L)
        }


        /**
         * Single-item variant: episodes is always empty. The break stream URI comes from
         * epgEvent, and the main stream URI comes from videoMetadata.
         */
        @JvmStatic
        fun toPlayerMetadataWithTimeShift(context: Context, videoMetadata: VideoMetadata, adRequestModel: AdRequestModel?, epgEvent: EpgEvent?): PlayerVideoMetaData {

            val displayTitle = pickDisplayTitle(videoMetadata)

            // hasBreakStream becomes true only when epgEvent and its timeShiftStream exist and the
            // dash string is non-null and non-empty; a null epgEvent leaves it false.
            var hasBreakStream = false
            if (epgEvent?.timeShiftStream != null) {
                if (epgEvent.timeShiftStream?.dash != null && epgEvent.timeShiftStream?.dash?.isNotEmpty() == true) {
                    hasBreakStream = true
                }
            }
            // With a break stream, the dash string is parsed into watchFromStartUri; otherwise the
            // else branch is used.
            val breakStreamUri: Uri? = if (hasBreakStream) {
                Uri.parse(epgEvent?.timeShiftStream?.dash)
            } else {
                Uri.parse("")
            }

            // Built from the same videoUrl as videoUri, so both fields hold equal URIs.
            val mainUrl: Uri? = Uri.parse(videoMetadata.videoUrl)

            // Same field mapping as toPlayerMetadata, with an empty episode list and three extra
            // fields; eventId is null whenever epgEvent is null.
            return PlayerVideoMetaData(
                    id = videoMetadata.id,
                    manItemId = videoMetadata.manItemIdExt,
                    channelId = null,
                    subTitle = videoMetadata.subtitle,
                    duration = videoMetadata.duration.seconds,
                    title = displayTitle,
                    studio = videoMetadata.studio,
                    description = videoMetadata.description,
                    imageUrl = videoMetadata.cardImageUrl,
                    videoUri = Uri.parse(videoMetadata.videoUrl),
                    adRequest = adRequestModel?.toAdRequestDto(),
                    isLive = videoMetadata.isLive,
                    episodes = emptyList(),
                    watchResumePosition = videoMetadata.getResumePosition().milliseconds,
                    genRefId = videoMetadata.genRefId,
                    endCreditsTimeStamp = 0L,
                    watchFromStartUri = breakStreamUri,
                    backToLiveUri = mainUrl,
                    eventId = epgEvent?.eventId)
        }


        /**
         * Copies the model's fields positionally into AdRequestDto; accountCustomParameters
         * becomes an AcpDto only when it is non-null, and tags is copied into a new mutable list,
         * or stays null.
         */
        fun AdRequestModel.toAdRequestDto(): AdRequestDto? {
            val acp = accountCustomParameters?.let { AcpDto(it.title, it.season, it.product, it.scheduling, it.packages) }
            return AdRequestDto(shares, tags?.toMutableList(), acp, breakpoints, contentDuration, contentId, pulseHost, flags, ticketType)
        }
    }
}
