/*
 * Binds a list of editorial items to poster views. Each bind loads the item's image with Glide and
 * attaches a click listener. A tap reports the item, together with the group name given at
 * construction, to editorialGroupItemClick.
 */
package app.config

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.MoreLikeThisListItemBinding
import app.resources3.DrawableIds
import com.bumptech.glide.Glide
import com.seltetor.now.android.repository.realm.data.EditorialItem

class EditorialItemAdapter(private val moreListItem: List<EditorialItem>,
                           private val recyclerView: RecyclerView,
                           private var editorialGroupItemClick: (EditorialItem, String) -> Unit,
                           private val editorialName: String) :
    RecyclerView.Adapter<EditorialItemAdapter.EditorialItemViewHolder>() {


    private fun bindItem(holder: EditorialItemViewHolder, item: EditorialItem) {
        loadImage(holder, item)
        bindItemClickListener(holder)
    }

    /**
     * Glide shows the placeholder while loading, the error drawable if loading fails, and the
     * fallback drawable when imageUrl is null. Loading into a reused poster view replaces any
     * earlier request for that view.
     */
    private fun loadImage(holder: EditorialItemViewHolder, item: EditorialItem) {
        Glide.with(holder.binding.root.context)
            .load(item.imageUrl)
            .placeholder(DrawableIds.tv_guide_black)
            .error(DrawableIds.dstv_channel_placeholder)
            .fallback(DrawableIds.dstv_catch_up_16by9)
            .into(holder.binding.poster)


    }

    private fun bindItemClickListener(holder: EditorialItemViewHolder) {
        // Setting the listener on every bind replaces the one left by the holder's previous item.
        holder.binding.root.setOnClickListener {
            with(holder) {
                // The position is read when the tap happens, not captured at bind time, so the
                // item looked up is the one the holder currently shows.
                editorialGroupItemClick(moreListItem[absoluteAdapterPosition], editorialName)
            }
        }

    }

    class EditorialItemViewHolder(val binding: MoreLikeThisListItemBinding) :
        RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditorialItemViewHolder {
        val binding =
            MoreLikeThisListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EditorialItemViewHolder(binding)

    }

    override fun getItemCount(): Int = moreListItem.size

    override fun onBindViewHolder(holder: EditorialItemViewHolder, position: Int) =
        bindItem(holder, moreListItem[position])
}
