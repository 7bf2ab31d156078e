/*
 * Shows a fixed list of editorial items as inflated channel-group cells and binds each cell
 * through an editorial preview holder. The list is submitted once, at construction. The adapter
 * also acts as a selection listener and passes clicks on preview holders to a listener stored for
 * it. Each holder gets that listener when it is created, so the listener must be set before the
 * RecyclerView creates holders if it is to reach them.
 */
package app.continuewatching

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ResourceIds
import catchup.BaseItemViewHolder
import com.seltetor.now.android.repository.realm.data.EditorialItem

internal class ChannelGroupAdapter(items: List<EditorialItem>) :
    ListAdapter<EditorialItem, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<EditorialItem>() {
            override fun areContentsTheSame(editorialItem: EditorialItem, newEditorialItem: EditorialItem): Boolean {
                return editorialItem == newEditorialItem
            }

            override fun areItemsTheSame(editorialItem: EditorialItem, newEditorialItem: EditorialItem): Boolean {
                // Identity is the content id alone. A changed item with the same id is therefore
                // redrawn in place, not removed and inserted.
                return editorialItem.contentId == newEditorialItem.contentId
            }
        }
    ),
    BaseItemViewHolder.SelectionListener<RecyclerView.ViewHolder> {

    private var selectedListener: BaseItemViewHolder.SelectionListener<EditorialPreviewViewHolder>? =
        null

    init {
        submitList(items)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val editorialItem = getItem(position)
        if (viewHolder is EditorialPreviewViewHolder) {
            viewHolder.bind(editorialItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(ResourceIds.channel_group_item, parent, false)

        return EditorialPreviewViewHolder(itemView, selectedListener)
    }

    // Only preview holders are forwarded, and the click is dropped while no listener is set.
    override fun onItemClick(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is EditorialPreviewViewHolder) {
            selectedListener?.let {
                it.onItemClick(viewHolder)
            }
        }
    }

    fun setOnSelectedListener(listener: BaseItemViewHolder.SelectionListener<EditorialPreviewViewHolder>) {
        this.selectedListener = listener
    }

    // Long clicks are not handled, and this always reports false.
    override fun onItemLongClick(viewHolder: RecyclerView.ViewHolder): Boolean {
        return false
    }
}
