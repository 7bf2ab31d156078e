/*
 * Shows a paged list of continue-watching items, with an inflated cell and a continue-watching
 * holder for each one. The injected type predicates go to every holder, which uses them to choose
 * titles and ids. The item click and overflow listeners are also given to each holder at creation,
 * so setting them later only affects holders created afterwards. The adapter passes clicks on
 * continue-watching holders back to those listeners. Each time it binds an item that lacks
 * metadata, it reports that item and its position through the visibility callback.
 */
package app.continuewatching

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ResourceIds
import catchup.BaseItemViewHolder
import com.seltetor.now.android.repository.realm.data.EditorialItem
import androidx.paging.PagingDataAdapter

internal class ContinueWatchingAdapter(
    private val onItemVisible: (EditorialItem, pos: Int) -> Unit,
    private val isProgram: (EditorialItem) -> Boolean,
    private val isVideo: (EditorialItem) -> Boolean,
    private val isEpisode: (EditorialItem) -> Boolean,
    private val isSports: (EditorialItem) -> Boolean
) :
    PagingDataAdapter<EditorialItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<EditorialItem>() {
        override fun areContentsTheSame(editorialItem: EditorialItem, newEditorialItem: EditorialItem): Boolean = editorialItem == newEditorialItem
        /**
         * Identity also needs the same resume progress. When one content id moves from 40 to 55
         * percent, the diff treats it as a removal plus an insertion, not as a change of content.
         */
        override fun areItemsTheSame(editorialItem: EditorialItem, newEditorialItem: EditorialItem): Boolean = editorialItem.contentId == newEditorialItem.contentId &&
                editorialItem.continueWatchingItem.resumeProgressPercentage == newEditorialItem.continueWatchingItem.resumeProgressPercentage
    }),
    BaseItemViewHolder.SelectionListener<RecyclerView.ViewHolder>, BaseItemViewHolder.OverflowClickListener<RecyclerView.ViewHolder> {

    private var clickListener: BaseItemViewHolder.SelectionListener<ContinueWatchingViewHolder>? =
        null
    private var longClickListener: BaseItemViewHolder.OverflowClickListener<ContinueWatchingViewHolder>? =
        null

    override fun onItemClick(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder is ContinueWatchingViewHolder) {
            clickListener?.let {
                it.onItemClick(viewHolder)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val editorialItem = getItem(position)
        // Paging can return null for rows that have not loaded yet, and those rows are left
        // unbound.
        if (viewHolder is ContinueWatchingViewHolder && editorialItem != null) {
            viewHolder.bind(editorialItem)
            // This fires on every bind of an item without metadata, including rebinds after
            // scrolling, so it may repeat for the same position.
            if (editorialItem.continueWatchingMetaData == null) {
                onItemVisible(editorialItem, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(ResourceIds.continue_watching_item, parent, false)
        return ContinueWatchingViewHolder(
            itemView,
            clickListener,
            longClickListener,
            isProgram,
            isVideo,
            isEpisode,
            isSports
        )
    }

    // Overflow clicks are sent to the long-click listener.
    override fun onOverflowClick(viewHolder: RecyclerView.ViewHolder?) {
        if (viewHolder is ContinueWatchingViewHolder) {
            longClickListener?.let { it.onOverflowClick(viewHolder) }
        }
    }

    fun setLongClickListener(listener: BaseItemViewHolder.OverflowClickListener<ContinueWatchingViewHolder>?) {
        this.longClickListener = listener
    }

    fun setClickListener(listener: BaseItemViewHolder.SelectionListener<ContinueWatchingViewHolder>?) {
        this.clickListener = listener
    }

    override fun onItemLongClick(viewHolder: RecyclerView.ViewHolder?): Boolean {
        return false
    }
}
