/*
 * Holds one fixed set of playback settings as read-only properties set through the constructor,
 * with no behaviour of its own.
 */
package com.seltetor.player.dto

/**
 * As a plain class rather than a data class, instances compare by identity and have no copy.
 * Callers must pass every parameter that has no default, while the five defaulted ones fall back
 * to null, true, 2, 30 and false.
 */
class DstvPlaybackConfigInfo(
    val base36Id: String? = null,
    val deviceId: String,
    val ssaiGdprValue: String,
    val isSSAIEnabled: Boolean,
    val ssaiStatus: String,
    val ssaiProduct: String,
    val userPackages: String,
    val ssaiScheduling: String,
    val productId: String?,
    val dstvNowProductId: String,
    val platformId: String?,
    val profileId: String?,
    val appVersion: String,
    val exoplayerConfigVariant: String,
    val bitmovinLicense: String,
    val isAutoplayFlagrEnabled: Boolean,
    val isAutoPlayAllowed: Boolean,
    val isPreLinearEnabled: Boolean,
    val autoPlayDisplayPercentage: Double,
    val autoPlayCountdown: Long,
    val apiVersion: String,
    val isMobileDataAllowed: Boolean,
    val isMidRollEnabled: Boolean,
    val isCronetEnable: Boolean = true,
    val isInAppReviewEnabled: Boolean,
    val rateUsMinSessionCount: Int = 2,
    val minPlaybackDurationInSeconds: Long = 30L,
    /* Cloud Dvr: Used for controlling Cloud DVR feature behind a boolean flag */
    val isCloudDvrEnabled: Boolean = false
)
