/*
 * Converts media3 stream keys into ExoPlayer 2 offline stream keys, copying the period, group and
 * stream indices in list order.
 */
package com.seltetor.now.android.ui.mobile.catchup.showpages

import androidx.media3.common.StreamKey
import com.google.android.exoplayer2.offline.StreamKey as OfflineStreamKey

internal fun List<StreamKey>.toStreamKeys(): List<OfflineStreamKey> =
    map { OfflineStreamKey(it.periodIndex, it.groupIndex, it.streamIndex) }
