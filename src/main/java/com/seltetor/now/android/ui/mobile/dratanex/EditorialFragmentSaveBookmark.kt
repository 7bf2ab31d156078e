/*
 * Unpacks a pair of catch-up details and an editorial item and passes both, in that order, to the
 * view model's bookmark save.
 */
package com.seltetor.now.android.ui.mobile.dratanex

import app.ads.Pair2
import com.seltetor.now.android.pojos.CatchupDetails
import com.seltetor.now.android.repository.realm.data.EditorialItem

internal suspend fun EditorialFragment.saveCatchUpBookmark(catchup: Pair2<CatchupDetails, EditorialItem>) {
    dratanexViewModel.saveBookmark(catchup.first, catchup.second)
}
