/*
 * Binds movie text for a video in the first season of the program. When the pair's flag is true,
 * it binds each video whose genRefId equals the pair's string. When the flag is false, it binds
 * the last video.
 */
package com.seltetor.now.android.ui.mobile.catchup.showpages

import com.seltetor.now.android.pojos.CatchupDetails

class PlayLastVideoCallback(
    private val details: CatchupDetails?,
    private val activity: ShowPagesActivity
) : (Pair<Boolean, String>) -> Unit {
    override fun invoke(it: Pair<Boolean, String>) {
        if (it.first) {
            val videoMap = details?.program?.seasons?.firstOrNull()?.videos
            videoMap?.forEach { video ->
                if (video.genRefId.equals(it.second)) {
                    activity.bindMovieTextFrom(video!!)
                }
            }
        } else {
            // For example, with three videos the one at index 2 is bound.
            val videoMap = details?.program?.seasons?.firstOrNull()?.videos
            videoMap?.takeIf { list -> list.isNotEmpty() }?.let {
                // A null last entry throws on !!.
                activity.bindMovieTextFrom(videoMap[videoMap.size - 1]!!)
            }
        }
    }
}
