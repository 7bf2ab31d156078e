/*
 * Collects playback metadata and ad requests for catch-up video items into two lists owned by the
 * caller, as a callback run once per item. Each call appends one metadata entry, built from the
 * item and the catch-up program in the details pair.
 */
package com.seltetor.now.android.ui.mobile.dratanex

import app.ads.Pair2
import analytics.player.TrackingSection
import com.seltetor.now.android.model.adsModel.AdRequestModel
import com.seltetor.now.android.pojos.CatchupDetails
import com.seltetor.now.android.pojos.VideoItem
import com.seltetor.now.android.presentation.video.exo.VideoMetadata
import app.content.BookMark
import app.injection.ServiceLocator

internal class CatchupCollector(
  private val videoMetadata: ArrayList<VideoMetadata>,
  private val details: Pair2<BookMark, CatchupDetails>,
  private val adRequests: ArrayList<Pair<String, AdRequestModel>>
) : (VideoItem?) -> Unit {
  override fun invoke(videoItem: VideoItem?) {
    addCatchupItem(videoItem)
  }

  private fun addCatchupItem(videoItem: VideoItem?) {
    videoMetadata.add(
      ServiceLocator.getContainer().settingsStore.createForVideo(
        /* videoItem = */ videoItem,
        /* program = */ details.second.program,
        /* sectionType = */ TrackingSection.CATCHUP
      )
    )
    // A null item still adds a metadata entry but no ad request, so the two lists can differ in
    // length.
    if (videoItem != null) {
      adRequests.add(Pair(videoItem.genRefId, videoItem.adRequest))
    }
  }

}
