/*
 * Matches a video item whose id equals the video id stored in the bookmark half of the details
 * pair.
 */
package com.seltetor.now.android.ui.mobile.dratanex

import app.ads.Pair2
import com.seltetor.now.android.pojos.CatchupDetails
import com.seltetor.now.android.pojos.VideoItem
import app.content.BookMark

internal class CatchupIdMatcher(
  private val details: Pair2<BookMark, CatchupDetails>
) : (VideoItem) -> Boolean {
  override fun invoke(videoItem: VideoItem): Boolean {
    return videoItem.id == details.first.videoId
  }
}
