/*
 * Shows a list of editorial groups, each row holding the group's name and a nested RecyclerView of
 * its items. onBindViewHolder hands each group to bindGroup, which either fills the row or clears
 * it. When it fills the row, bindNestedList gives the nested list its own EditorialItemAdapter.
 * Taps on a nested item travel from that adapter through editorialGroupItemClick to the callback
 * passed in here, carrying the item and its group's name.
 */
package app.config

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MoreLikeThisItemLayoutBinding
import com.seltetor.now.android.repository.realm.data.EditorialGroup
import com.seltetor.now.android.repository.realm.data.EditorialItem

class EditorialGroupAdapter(private val editorialGroup: List<EditorialGroup>,
                            private var moreLikeThisEditorialItemClick: (EditorialItem, String) -> Unit) :
    RecyclerView.Adapter<EditorialGroupAdapter.EditorialGroupViewHolder>() {

    /**
     * A fresh EditorialItemAdapter is set on every bind, so a recycled row never keeps the
     * previous group's items. When items is null, the let yields null and the nested list is left
     * without an adapter.
     */
    private fun bindNestedList(holder: EditorialGroupViewHolder, editorialGroup: EditorialGroup) {
        holder.binding.editorialItemListRecyclerview.adapter =
            editorialGroup.items?.let {
                EditorialItemAdapter(
                    moreListItem = it,
                    recyclerView = holder.binding.editorialItemListRecyclerview,
                    editorialGroupItemClick = ::editorialGroupItemClick,
                    editorialName = editorialGroup.name
                )
            }
    }

    /**
     * Passed as a method reference to each nested adapter, so every tap is forwarded unchanged to
     * the outer callback.
     */
    private fun editorialGroupItemClick(item: EditorialItem, editorialName: String) {
        moreLikeThisEditorialItemClick(item, editorialName)
    }

    private fun bindTitle(holder: EditorialGroupViewHolder, editorialGroup: EditorialGroup) {
        holder.binding.rankName.text = editorialGroup.name
    }

    /**
     * Groups with no items skip binding; the holder's title and nested list are cleared instead.
     */
    fun bindGroup(holder: EditorialGroupViewHolder, editorialGroup: EditorialGroup) {
        with(editorialGroup) {
            if (editorialGroup.items.isNotEmpty()) {
                bindTitle(holder, this)
                bindNestedList(holder, this)
            } else {
                holder.binding.rankName.text = ""
                holder.binding.editorialItemListRecyclerview.adapter = null
            }
        }
    }


    class EditorialGroupViewHolder(val binding: MoreLikeThisItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditorialGroupViewHolder {
        val binding = MoreLikeThisItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EditorialGroupViewHolder(binding)
    }

    override fun getItemCount(): Int = editorialGroup.size

    /**
     * Rows map one-to-one onto groups: with three groups there are three rows, and row 1 binds the
     * group at index 1.
     */
    override fun onBindViewHolder(holder: EditorialGroupViewHolder, position: Int) =
        bindGroup(holder, editorialGroup[position])

}
