/*
 * Binds video text from the first season of the program. A true flag picks each video whose
 * genRefId equals the pair's string, and a false flag picks the last video.
 */
package com.seltetor.now.android.ui.mobile.catchup.showpages

import com.seltetor.now.android.pojos.CatchupDetails

class PlayVideoCallback(
    private val details: CatchupDetails?,
    private val activity: ShowPagesActivity
) : (Pair<Boolean, String>) -> Unit {
    override fun invoke(it: Pair<Boolean, String>) {
        if (it.first) {
            // firstOrNull() yields null if seasons is empty.
            val videoMap = details?.program?.seasons?.firstOrNull()?.videos
            videoMap?.forEach { video ->
                if (video.genRefId.equals(it.second)) {
                    activity.bindVideoTextFrom(video)
                }
            }
        } else {
            val videoMap = details?.program?.seasons?.firstOrNull()?.videos
            // A missing program, season or video list skips binding entirely.
            videoMap?.let {
                // An empty video list binds nothing here.
                videoMap.lastOrNull()?.let { video -> activity.bindVideoTextFrom(video) }
            }
        }
    }
}
