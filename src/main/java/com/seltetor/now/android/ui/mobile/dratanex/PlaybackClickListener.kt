/*
 * Picks a playback path for a tapped editorial item. Every tap is tracked first, and an item with
 * an empty title shows an error toast and stops there. With a connected cast presenter, the item
 * becomes video metadata and is sent to the cast device, but live items with cast watermarking on
 * go through the fragment's watermark flow instead. Without a connected presenter, an ad request
 * is fetched on the IO dispatcher and the item is opened locally with it attached.
 */
package com.seltetor.now.android.ui.mobile.dratanex

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.base.StringUtils
import catchup.BaseItemViewHolder
import catchup.EditorialViewHolder
import com.seltetor.now.android.repository.realm.data.EditorialItem
import com.seltetor.now.android.presentation.cast.CastContract
import com.seltetor.now.android.repository.realm.data.EditorialGroup
import app.injection.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration
import app.playback3.PlayerListener.QueryOptions
import app.resources3.StringIds

class PlaybackClickListener(
  private val group: EditorialGroup,
  private val queryOptions: QueryOptions,
  private val viewHolder: EditorialFragment.EditorialViewHolder,
  private val presenter: CastContract.Presenter?,
  private val fragment: EditorialFragment,
  private val activity: Activity,
) : BaseItemViewHolder.SelectionListener<EditorialViewHolder> {

  override fun onItemClick(item: EditorialViewHolder) {
    val group = group.name
    val editorialItem = item.itemView.tag as EditorialItem
    // The group name is passed as the profile id on the options given to tracking.
    ServiceLocator.container.trackingSettings.onItemClick(
      /* item = */ editorialItem,
      /* options = */ queryOptions.copy().setProfileId(group)
    )
    if (StringUtils.isEmpty(editorialItem.title)) {
      Toast.makeText(
        viewHolder.itemView.context,
        StringIds.error_dratanex_no_stream_url,
        Toast.LENGTH_SHORT
      )
        .show()
      return
    }
    if (presenter != null && presenter.isConnected) {
      val fromItem = ServiceLocator.container.videoMetadataFactory.createForEditorial(editorialItem)
      // A null result leaves the tap with no effect beyond the tracking already done.
      if (fromItem != null) {
        if (fromItem.isLive) {
          val userSettings = fragment.settingsRepository
          // This path loads the media through the fragment and requests a token for the item's id,
          // and the return skips the plain remote load below.
          if (userSettings != null && userSettings.isCastWatermarkEnabled) {
            fragment.loadCastMedia(fromItem)
            fragment.dratanexViewModel.loadWatermarkToken(fromItem.manItemIdExt)
            return
          }
        }
        presenter.loadRemoteMedia(Duration.ZERO, fromItem, queryOptions, null)
      }
    } else {
      // The launch uses the fragment's lifecycle scope, so the fetch is cancelled if the fragment
      // is destroyed. The ad request is set on the item before the item is opened.
      fragment.lifecycleScope.launch {
        val adRequest =
          withContext(Dispatchers.IO) {
            val dratanexViewModel = fragment.dratanexViewModel
            dratanexViewModel.fetchAdRequest(editorialItem.tag)
          }
        editorialItem.adRequest = adRequest
        ServiceLocator.container.forActivity(activity)
          .openEditorialItem(editorialItem, queryOptions.copy())
      }
    }
  }

  override fun onItemLongClick(item: EditorialViewHolder): Boolean {
    return false
  }
}
