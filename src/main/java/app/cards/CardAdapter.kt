/*
 * Base paging adapter for rows of CardItems, diffed with CardItemDiffCallback. An item whose
 * itemType is "SeeAll" gets the see-all layout in a TaggedViewHolder. Every other item gets the
 * subclass's itemLayoutRes in a CardViewHolder, whose clicks call onCardItemClicked with this
 * adapter's row and the clicked position. Subclasses bind the holders and override the click hook.
 */
package app.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltetor.now.android.model.pageBuilder.CardItem
import androidx.paging.PagingDataAdapter
import app.resources4.LayoutIds

abstract class CardAdapter(private val row: Int, private val itemLayoutRes: Int) :
    PagingDataAdapter<CardItem, RecyclerView.ViewHolder>(CardItemDiffCallback) {
    /**
     * Subclasses can read it but set it only through setOnCardItemVisibleListener.
     */
    protected var cardItemVisibleListener: CardItemVisibleListener? = null
        private set

    /**
     * These two values are the only ones getItemViewType returns, and onCreateViewHolder branches
     * on them.
     */
    private var defaultViewType = 0
    private val seeAllViewType = 1

    fun setOnCardItemVisibleListener(cardItemVisibleListener: CardItemVisibleListener) {
        this.cardItemVisibleListener = cardItemVisibleListener
    }

    override fun getItemViewType(position: Int): Int {
        // getItem gives null for placeholders that are not loaded yet; a null item gets the
        // default type, as does any itemType other than "SeeAll".
        return when (getItem(position)?.itemType) {
            "SeeAll" -> seeAllViewType
            else -> defaultViewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == seeAllViewType) {
            val itemView = layoutInflater.inflate(LayoutIds.card_item_watchlist_see_all, parent, false)
            return TaggedViewHolder(itemView)
        }

        val itemView = LayoutInflater.from(parent.context)
            .inflate(itemLayoutRes, parent, false)
        return CardViewHolder(itemView)
    }

    /**
     * Does nothing by default; CardViewHolder clicks are its only caller here.
     */
    open fun onCardItemClicked(item: CardItem, row: Int, position: Int) {

    }

    inner class TaggedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: CardItem?) {
            // The tag may be set to null when the item is a placeholder.
            itemView.tag = item
        }

        fun getItemContainer(): View {
            return itemView
        }
    }

    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // layoutPosition is used both to look up the item and as the reported position; a
            // click whose item is null is ignored.
            getItem(layoutPosition)?.let {
                onCardItemClicked(it, row, layoutPosition)
            }
        }
    }

    interface CardItemVisibleListener {
        fun onCardItemVisible(item: CardItem, row: Int, position: Int)
    }
}
