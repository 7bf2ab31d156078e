/*
 * Shows editorial items as image tiles in a RecyclerView, with ListAdapter diffing each submitted
 * list. Every row is an EditorialItemViewHolder inflated from one layout. The selection listener
 * stored here is read when each holder is created and handed to it, so a holder keeps whatever
 * listener was set at that moment.
 */
package app.player.channels

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ResourceIds
import catchup.BaseItemViewHolder
import com.seltetor.now.android.repository.realm.data.EditorialItem

internal class EditorialItemAdapter(items: List<EditorialItem>?) :
    ListAdapter<EditorialItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<EditorialItem>() {

        /**
         * Items that are equal by equals() are not rebound; an item with the same contentId but
         * changed contents is rebound in place instead of being removed and inserted.
         */
        override fun areContentsTheSame(editorialItem: EditorialItem, newEditorialItem: EditorialItem): Boolean {
            return editorialItem == newEditorialItem
        }

        /**
         * Identity is the contentId alone, so two items that share an id count as the same row.
         */
        override fun areItemsTheSame(editorialItem: EditorialItem, newEditorialItem: EditorialItem): Boolean {
            return editorialItem.contentId == newEditorialItem.contentId
        }
    }), BaseItemViewHolder.SelectionListener<RecyclerView.ViewHolder> {

    private var selectedListener: BaseItemViewHolder.SelectionListener<EditorialItemViewHolder>? =
            null

    init {
        // ListAdapter shows a null list as empty.
        submitList(items)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val editorialItem = getItem(position)
        if (holder is EditorialItemViewHolder) {
            holder.bind(editorialItem!!)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(ResourceIds.autoplay_try_this_item_ui, parent, false)
        return EditorialItemViewHolder(
            layout!!,
            selectedListener
        )
    }

    // A click is forwarded only when the holder is an editorial row and a listener is set;
    // otherwise it is dropped.
    override fun onItemClick(holder: RecyclerView.ViewHolder?) {
        if (holder is EditorialItemViewHolder) {
            if (selectedListener != null) {
                selectedListener!!.onItemClick(holder)
            }
        }
    }

    // Long presses are not handled.
    override fun onItemLongClick(holder: RecyclerView.ViewHolder?): Boolean {
        return false
    }

    fun setOnSelectedListener(viewHolderOnSelectedListener: BaseItemViewHolder.SelectionListener<EditorialItemViewHolder>) {
        selectedListener = viewHolderOnSelectedListener
    }

    // Returning false lets RecyclerView discard a holder it could not recycle, such as one with
    // transient state, rather than reuse it.
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return false
    }
}
