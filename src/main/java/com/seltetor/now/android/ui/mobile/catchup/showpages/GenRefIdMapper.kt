/*
 * Maps a video item to its genRefId, so it can be passed around as a plain function value.
 */
package com.seltetor.now.android.ui.mobile.catchup.showpages

import com.seltetor.now.android.pojos.VideoItem

object GenRefIdMapper : (VideoItem) -> CharSequence {
    override fun invoke(it: VideoItem): CharSequence {
        return it.genRefId
    }

}
