/*
 * Handles taps on catch-up items in an editorial group. Each tap records the click against the
 * group name, then navigates to playback using parameters taken from the tapped view holder. Long
 * presses are not consumed.
 */
package com.seltetor.now.android.ui.mobile.dratanex

import android.app.Activity
import app.ads.VideoNavigator
import catchup.BaseItemViewHolder
import com.seltetor.now.android.repository.realm.data.EditorialGroup
import com.seltetor.now.android.repository.realm.data.EditorialItem
import app.continuewatching.CatchUpViewHolder
import app.playback3.PlayerListener.QueryOptions

class ItemTagClickListener(
  private val group: EditorialGroup,
  private val viewHolder: EditorialFragment.EditorialViewHolder,
  private val activity: Activity,
  private val queryOptions: QueryOptions,
) : BaseItemViewHolder.SelectionListener<CatchUpViewHolder> {

  override fun onItemClick(item: CatchUpViewHolder) {
    val title = group.name
    // The view's tag must hold an EditorialItem, or the cast throws a ClassCastException.
    val editorialItem = item.itemView.tag as EditorialItem
    // The group name must be non-null here, or !! throws before navigation starts.
    viewHolder.trackItemClick(
      /* item = */ editorialItem,
      /* group = */ title!!,
      /* subGroup = */ null
    )
    val params = item.toParams()
    VideoNavigator(
      /* sourceActivity = */ activity
    ).navigateFromListItem(
      /* item = */ params,
      /* queryOptions = */ queryOptions.copy()
    )
  }

  override fun onItemLongClick(item: CatchUpViewHolder): Boolean {
    return false
  }
}
