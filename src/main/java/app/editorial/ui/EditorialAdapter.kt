package app.editorial.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources4.LayoutIds
import catchup.BaseItemViewHolder
import com.seltetor.now.android.presentation.widgets.OnItemFocusChangeListener
import com.seltetor.now.android.repository.realm.data.EditorialItem

/**
 * Clicks and focus changes reach the outer listeners only when the holder is an
 * EditorialViewHolder; other holders are ignored.
 */
class EditorialAdapter(
        list: List<EditorialItem>
) : ListAdapter<EditorialItem, RecyclerView.ViewHolder>(object: DiffUtil.ItemCallback<EditorialItem>() {
    override fun areContentsTheSame(oldItem: EditorialItem, newItem: EditorialItem): Boolean = oldItem == newItem
    /**
     * Matches on contentId alone, so two items with the same contentId count as one entry even if
     * other fields differ.
     */
    override fun areItemsTheSame(oldItem: EditorialItem, newItem: EditorialItem): Boolean = oldItem.contentIdValue == newItem.contentIdValue
}), BaseItemViewHolder.SelectionListener<RecyclerView.ViewHolder>, OnItemFocusChangeListener<RecyclerView.ViewHolder> {

    private var onSelectedListener: BaseItemViewHolder.SelectionListener<EditorialViewHolder>? = null

    private var onFocusListener: OnItemFocusChangeListener<EditorialViewHolder>? = null

    init { submitList(list) }



    override fun onItemClick(viewHolder: RecyclerView.ViewHolder?) = (viewHolder as? EditorialViewHolder)?.let { onSelectedListener?.onItemClick(it) } ?: run { Unit }

    // Long clicks are never consumed.
    override fun onItemLongClick(viewHolder: RecyclerView.ViewHolder?) = false

    override fun onFocusChanged(viewHolder: RecyclerView.ViewHolder?, v: View?, hasFocus: Boolean) { (viewHolder as? EditorialViewHolder)?.let { onFocusListener?.onFocusChanged(it, v, hasFocus) } ?: run { Unit } }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = getItem(position).run { (holder as? EditorialViewHolder)?.bind(this) ?: Unit }

    // Listeners are captured when a holder is created, so setting them later does not reach
    // holders that already exist.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = LayoutInflater.from(parent.context).inflate(LayoutIds.editorial_item_layout, parent, false).run {
        EditorialViewHolder(parent.context, this, onSelectedListener, onFocusListener)
    }

    fun setOnSelectedListener(viewHolderOnSelectedListener: BaseItemViewHolder.SelectionListener<EditorialViewHolder>) { onSelectedListener = viewHolderOnSelectedListener }

    fun setOnFocusListener(viewHolderOnSelectedListener: OnItemFocusChangeListener<EditorialViewHolder>?) { onFocusListener = viewHolderOnSelectedListener }
}
