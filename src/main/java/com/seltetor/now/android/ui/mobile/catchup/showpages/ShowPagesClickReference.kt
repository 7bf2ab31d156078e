/*
 * Function object that forwards an editorial item click, along with its genRefId, to the
 * ShowPagesActivity it was given.
 */
package com.seltetor.now.android.ui.mobile.catchup.showpages

import com.seltetor.now.android.repository.realm.data.EditorialItem

class ShowPagesClickReference(private val receiver: ShowPagesActivity) :
        (EditorialItem, String) -> Unit {
    override fun invoke(editorialItem: EditorialItem, genRefId: String) {
        receiver.moreLikeThisEditorialItemClick(editorialItem, genRefId)
    }
}
