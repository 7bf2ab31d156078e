package com.seltetor.now.android.ui.mobile.dratanex

import android.app.Activity
import catchup.BaseItemViewHolder
import com.seltetor.now.android.repository.realm.data.EditorialGroup
import app.continuewatching.SeeAllViewHolder
import app.injection.ServiceLocator

class ShowAllClickListener(
  private val group: EditorialGroup,
  private val activity: Activity,
) : BaseItemViewHolder.SelectionListener<SeeAllViewHolder> {

  override fun onItemClick(item: SeeAllViewHolder) {
    val group = group.name
    // Unlike the item listeners, this passes the group name to openSection without a null check.
    ServiceLocator.container.forActivity(activity).openSection(group)
  }

  override fun onItemLongClick(item: SeeAllViewHolder): Boolean {
    return false
  }
}
