/*
 * Wraps the fragment's isEpisode check as a function object for use where an item predicate is
 * expected.
 */
package com.seltetor.now.android.ui.mobile.dratanex

import com.seltetor.now.android.repository.realm.data.EditorialItem

internal class IsEpisodeReference constructor(
  private val receiver: EditorialFragment
) : (EditorialItem) -> Boolean {
  override fun invoke(editorialItem: EditorialItem): Boolean {
    return receiver.isEpisode(editorialItem)
  }
}
