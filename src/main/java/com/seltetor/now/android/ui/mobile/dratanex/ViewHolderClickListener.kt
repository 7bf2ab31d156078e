/*
 * Handles taps on continue-watching items. It asks the view model to fetch catch-up details for
 * the tapped item, then records the click under the group name. Long presses are not consumed.
 */
package com.seltetor.now.android.ui.mobile.dratanex

import catchup.BaseItemViewHolder
import com.seltetor.now.android.repository.realm.data.EditorialGroup
import com.seltetor.now.android.repository.realm.data.EditorialItem
import app.continuewatching.ContinueWatchingViewHolder

class ViewHolderClickListener(
  private val fragment: EditorialFragment,
  private val group: EditorialGroup,
  private val viewHolder: EditorialFragment.EditorialViewHolder
) : BaseItemViewHolder.SelectionListener<ContinueWatchingViewHolder> {

  override fun onItemClick(item: ContinueWatchingViewHolder) {
    val editorialItem = item.itemView.tag as EditorialItem
    fragment.dratanexViewModel.fetchCatchupDetails(editorialItem)
    val group = group.name
    // A null group name throws here, after the details fetch has already been requested.
    viewHolder.trackItemClick(editorialItem, group!!, null)
  }

  override fun onItemLongClick(item: ContinueWatchingViewHolder): Boolean {
    return false
  }
}
