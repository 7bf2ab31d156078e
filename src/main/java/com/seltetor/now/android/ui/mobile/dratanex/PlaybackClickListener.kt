package com.seltetor.now.android.ui.mobile.dratanex

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.base.StringUtils
import catchup.BaseItemViewHolder
import catchup.ItemViewHolder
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
) : BaseItemViewHolder.SelectionListener<ItemViewHolder> {

  override fun onItemClick(item: ItemViewHolder) {
    val group = group.name
    val editorialItem = item.item
    // Tracking runs before the title check, so clicks on items that cannot play are still
    // recorded.
    ServiceLocator.container.trackingSettings.trackPlayback(
      /* item = */ editorialItem,
      /* options = */ queryOptions.copy().withProfileId(group)
    )
    // An item with an empty title shows the error toast and is neither cast nor played.
    if (StringUtils.isEmpty(editorialItem.title)) {
      Toast.makeText(
        viewHolder.view.context,
        StringIds.error_dratanex_no_stream_url,
        Toast.LENGTH_SHORT
      )
        .show()
      return
    }
    // With a connected cast session the item goes to the receiver. Otherwise it plays locally.
    if (presenter != null && presenter.isConnected) {
      val fromItem = ServiceLocator.container.videoMetadataFactory.fromItem(editorialItem)
      if (fromItem != null) {
        // Live items cast through the fragment only when user settings enable live. Non-live
        // items, and live items without that setting, use loadRemoteMedia. A null fromItem does
        // nothing.
        if (fromItem.isLive) {
          val userSettings = fragment.userSettings
          if (userSettings != null && userSettings.isLiveEnabled) {
            fragment.loadCastMediaFor(fromItem)
            fragment.dratanexViewModel.loadWatermarkToken(fromItem.manItemId)
            return
          }
        }
        presenter.loadRemoteMedia(Duration.ZERO, fromItem, queryOptions, null)
      }
    } else {
      // The ad request is fetched on IO, then assigned and played back on the main thread. The
      // fragment's lifecycle cancels this launch.
      fragment.lifecycleScope.launch {
        val adRequest =
          withContext(Dispatchers.IO) {
            val dratanexViewModel = fragment.dratanexViewModel
            dratanexViewModel.fetchAdRequest(editorialItem.channelTag)
          }
        editorialItem.adRequest = adRequest
        ServiceLocator.container.forActivity(activity)
          .playItem(editorialItem, queryOptions.copy())
      }
    }
  }

  override fun onItemLongClick(item: ItemViewHolder): Boolean {
    return false
  }
}
