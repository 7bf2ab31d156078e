package analytics.player

import android.content.Context
import app.base.AppConstants
import app.playback3.AccountService
import app.playback3.LocalStore
import com.seltetor.player.dto.ContentDiscoveryDto
import com.seltetor.player.dto.PlayerVideoMetaData
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import org.threeten.bp.Duration
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.TextStyle
import settings.SettingsRepository
import java.util.Locale

/**
 * Helper class responsible for building and tracking player video-related events.
 * It enriches base tracking data with video metadata, user information, device details,
 * and content-discovery properties before sending it to an analytics service.
 */
class TrackingEventBuilder(
    context: Context,
    private val uiSessionRepository: LocalStore,
    private val loginRepository: AccountService,
    private val settingsRepository: SettingsRepository,
    segmentAnalytics: Analytics,
) : SegmentTracker(context) {
    /**
     * Replaces the analytics instance inherited from SegmentTracker with the injected one.
     */
    init {
        analytics = segmentAnalytics
    }

    /**
     * Adds device-specific properties to the tracking map.
     */
    private fun addDeviceProperties(properties: Properties): Properties {
        // deviceType and platform come from SegmentTracker.
        properties["device"] = deviceType
        properties["device_detail"] = "Android"
        properties["device_portfolio"] = platform
        return properties
    }

    /**
     * Adds video-specific metadata properties to the tracking map.
     *
     * @param properties The map to add properties to.
     * @param metaData The video metadata.
     * @param cast True if the content is being cast.
     * @return The map with added video properties.
     */
    @Suppress("LongMethod")
    private fun addVideoProperties(properties: Properties, metaData: PlayerVideoMetaData, cast: Boolean): Properties {
        properties["play_id"] = metaData.playId
        properties["livestream"] = metaData.isLive
        properties["video_player"] = "Media3/1.0.0"
        // usage is "Live" for live streams and always "SVOD" otherwise. trailer and full_screen
        // are constants.
        properties["usage"] = if (metaData.isLive) "Live" else "SVOD"
        properties["trailer"] = false
        properties["quality"] = videoQualityTitle
        properties["full_screen"] = true
        properties["downloaded"] = metaData.isDownloaded
        properties["cast"] = cast

        // When not casting, the cast_device key is left out rather than sent empty.
        if (cast) {
            properties["cast_device"] = "Cast"
        }

        properties["asset_age_restriction"] = metaData.ageRestriction
        properties["asset_genre"] = metaData.genRefId

        // asset_id differs by mode: live sends metaData.id, while VOD sends genRefId and moves id
        // to video_id. On live, channel_tag and channel_id both carry manItemId.
        if (metaData.isLive) {
            properties["channel_name"] = metaData.channelId
            properties["channel_number"] = metaData.channelNumber
            properties["channel_category"] = metaData.channelCategory
            properties["channel_tag"] = metaData.manItemId
            properties["channel_id"] = metaData.manItemId
            properties["asset_id"] = metaData.id
            properties["asset_title"] = metaData.title
            properties["asset_season_number"] = metaData.seasonNumber
            properties["asset_episode_number"] = metaData.episodeNumber
        } else {
            properties["channel_number"] = metaData.channelNumber
            properties["asset_type"] = if (isMovie(metaData)) "movie" else "series"
            properties["asset_id"] = metaData.genRefId // For VOD, asset_id corresponds to genRefId
            if (isMovie(metaData)) {
                properties["asset_title"] = metaData.title
            } else {
                // For series, title is sent both as the episode title and as the asset title.
                properties["asset_season_number"] = metaData.seasonNumber
                properties["asset_episode_number"] = metaData.episodeNumber
                properties["asset_episode_title"] = metaData.title
                properties["asset_title"] = metaData.title
            }
            properties["video_id"] = metaData.id
            properties["total_length"] = metaData.duration.inWholeMilliseconds
        }

        val dateTime = ZonedDateTime.now()
        properties["day_of_week"] = dateTime.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.US)
        properties["time_of_day"] = dateTime.hour
        properties["timeoffset"] = dateTime.zone.toString()

        return properties
    }

    /**
     * Adds user-specific properties to the tracking map.
     *
     * @param properties The map to add properties to.
     * @param metaData The video metadata.
     * @param watchPosition The current watch position of the video.
     * @return The map with added user properties.
     */
    private fun addUserProperties(
        properties: Properties,
        metaData: PlayerVideoMetaData,
        watchPosition: Duration
    ): Properties {
        properties["profile_id"] = settingsRepository.profileId
        properties["profile_id"] =
            settingsRepository.profileId
        // Live streams always report position 0; only VOD uses the watch position.
        properties["position"] = if (metaData.isLive) 0L else watchPosition.toMillis()
        properties["session_id"] = uiSessionRepository.load()
        properties["login_status"] = loginRepository.isLoggedIn
        properties["product"] = "ExampleStream"
        return properties
    }

    /**
     * Adds content-discovery related properties to the tracking map.
     *
     * @param properties The map to add properties to.
     * @param metaData The video metadata.
     * @return The map with added content-discovery properties.
     */
    private fun addContentDiscoveryProperties(properties: Properties, metaData: PlayerVideoMetaData): Properties {
        val contentDiscoveryDto: ContentDiscoveryDto? = metaData.contentDiscoveryDto
        if (contentDiscoveryDto != null) {
            // Empty strings are skipped, so a blank referrer, section or action leaves its key out
            // instead of sending "".
            contentDiscoveryDto.referrer.takeIf { it.isNotEmpty() }?.let {
                properties["content_discovery_referrer"] = it
            }
            contentDiscoveryDto.section.takeIf { it.isNotEmpty() }?.let {
                properties["content_discovery_section"] = it
            }
            contentDiscoveryDto.action.takeIf { it.isNotEmpty() }?.let {
                properties["content_discovery_action"] = it
            }
        }
        return properties
    }

    /**
     * Tracks a video-related event with enriched metadata.
     *
     * @param videoMetadata The video metadata.
     * @param trackingEvent The name of the tracking event.
     * @param data Extra properties, added last so they override the enriched ones.
     * @param position The current watch position of the video.
     * @param cast True if the content is being cast.
     */
    fun trackEvent(
        videoMetadata: PlayerVideoMetaData,
        trackingEvent: String, data: Map<String, Any?>, position: Duration, cast: Boolean
    ) {
        // The helpers write disjoint keys, so their order does not change the result. Only data,
        // applied last, can overwrite an enriched key.
        var newProperties = Properties()
        newProperties = addUserProperties(newProperties, videoMetadata, position)
        newProperties = addContentDiscoveryProperties(newProperties, videoMetadata)
        newProperties = addVideoProperties(newProperties, videoMetadata, cast)
        newProperties = addDeviceProperties(newProperties)

        // Passed properties override the enriched ones
        newProperties.putAll(data)
        // Properties are always built. Only the send is gated on logging.
        if (AppConstants.shouldLog) {
            analytics.track(trackingEvent, newProperties)
        }
    }

    /**
     * Determines if the video metadata represents a movie.
     * This is an estimation based on the absence of season and episode numbers.
     *
     * @param metaData The video metadata.
     * @return True if the media is likely a movie, false otherwise.
     */
    private fun isMovie(metaData: PlayerVideoMetaData): Boolean {
        // Both numbers must be 0 to count as a movie. For example, season 0 with episode 3 is
        // treated as a series.
        return metaData.seasonNumber == 0L && metaData.episodeNumber == 0L
    }
}
