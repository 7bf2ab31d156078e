/*
 * Forwards each item-visible event, with the item and its position, to the fragment's
 * onItemVisible as a two-argument function object.
 */
package com.seltetor.now.android.ui.mobile.dratanex

import com.seltetor.now.android.repository.realm.data.EditorialItem

internal class ItemVisibleReference constructor(
  private val receiver: EditorialFragment
) : (EditorialItem, Int) -> Unit {
  override fun invoke(editorialItem: EditorialItem, position: Int) {
    notifyItemVisible(editorialItem, position)
  }
  private fun notifyItemVisible(item: EditorialItem, position: Int) {
    receiver.onItemVisible(item, position)
  }
}
