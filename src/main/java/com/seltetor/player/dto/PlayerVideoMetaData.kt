/*
 * Carries the data describing one playable video item, live or on demand, together with its own
 * episodes as nested items of the same type, plus stream keys, DRM key set, ad request and resume
 * position. After construction, only videoUri, watchResumePosition and watchFromStartUri can be
 * reassigned.
 */
package com.seltetor.player.dto

import android.net.Uri
import androidx.media3.common.StreamKey
import java.util.UUID
import kotlin.time.Duration

/**
 * Equality and hashing cover every constructor field, including playId, which defaults to a fresh
 * random UUID for each construction. Two instances built from identical data without a playId are
 * therefore unequal, while copy() keeps the existing playId.
 */
data class PlayerVideoMetaData(
    val id: String?,
    val manItemId: String?,
    val channelId: String?,
    val channelNumber: String = "",
    val channelLogoUrl: String = "",
    val channelCategory: String = "",
    val ageRestriction: String = "",
    val seasonNumber: Long = 0,
    val episodeNumber: Long = 0,
    val title: String?,
    val subTitle: String?,
    val studio: String?,
    val description: String?,
    val imageUrl: String?,
    var videoUri: Uri?,
    val adRequest: AdRequestDto?,
    val isLive: Boolean = true,
    val episodes: List<PlayerVideoMetaData> = emptyList(),
    val isDownloaded: Boolean = false,
    var watchResumePosition: Duration = Duration.ZERO,
    val streamKeys: List<StreamKey>? = null,
    val drmLicenceKeySetId: ByteArray? = null,
    val endCreditsTimeStamp: Long,
    val genRefId: String?,
    val duration: Duration,
    val contentDiscoveryDto: ContentDiscoveryDto? = null,
    var watchFromStartUri: Uri? = null,
    val backToLiveUri: Uri? = null,
    val eventId: String? = "",
    val playId: String = UUID.randomUUID().toString()
)
