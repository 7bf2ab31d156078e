/*
 * Streams the view model's paged editorial items into the fragment's continue-watching adapter.
 */
package com.seltetor.now.android.ui.mobile.dratanex

import androidx.paging.PagingData
import com.seltetor.now.android.repository.realm.data.EditorialItem
import kotlinx.coroutines.flow.collectLatest

class ContinueWatchingLoader internal constructor(private val fragment: EditorialFragment) {
  suspend fun submitDataForContinueWatching() {
    val dratanexViewModel = fragment.dratanexViewModel
    val pagingData = dratanexViewModel.pagedDratanex
    // collectLatest drops the handling of an older page set when a newer one arrives, and this
    // call suspends until the flow completes or is cancelled.
    pagingData.collectLatest { it: PagingData<EditorialItem> ->
      val adapter = fragment.continueWatchingItemAdapter
      adapter.submitData(it)
    }
  }
}
