/*
 * Shows a watchlist row on top of CardAdapter using card_item_layout. A card holder shows the
 * item's title, and when a poster or logo link has an href it loads that image with Glide and
 * hides the title. A see-all holder is tagged with its item and reports "My List" when clicked. A
 * card click becomes a WatchlistSelection whose video or program id is chosen by the item's type,
 * and it is handed to the CardClickListener.
 */
package app.cards

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.view.util.GlideUtils
import catchup.WatchlistSelection
import com.seltetor.now.android.model.pageBuilder.CardItem
import app.resources4.Drawables
import app.resources4.LayoutIds
import app.resources4.ViewIds

/**
 * row is passed on as the row reported with clicks.
 */
class WatchlistAdapter(private val context: Context, private val row: Int) :
    CardAdapter(row, LayoutIds.card_item_layout) {

    /**
     * This is optional; with no listener set, card clicks and the see-all action are dropped.
     */
    private var cardClickListener: CardClickListener? = null

    fun setOnCardClickListener(cardItemClickedListener: CardClickListener) {
        cardClickListener = cardItemClickedListener
    }

    override fun onCardItemClicked(item: CardItem, row: Int, position: Int) {
        // The item is fetched again by position instead of using the argument. Type "videos" sets
        // videoId and "programs" sets programId; any other type sends a selection with neither
        // set.
        getItem(position)?.let {
            val selection = WatchlistSelection()
            when (it.type) {
                "videos" -> {
                    selection.videoId = it.id
                }
                "programs" -> {
                    selection.programId = it.id
                }
            }
            cardClickListener?.onCardClicked(selection)
        }
    }

    private fun onMyListClicked(v: View?) {
        // The action is always reported as the fixed string "My List".
        cardClickListener?.onActionSelected("My List")
    }

    override fun onBindViewHolder(baseItemViewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        when (baseItemViewHolder) {
            is CardAdapter.CardViewHolder -> {
                if (item != null) {

                    val title = baseItemViewHolder.itemView.findViewById<TextView>(ViewIds.tvTitle)
                    title.text = "${item.title}"
                    // The title is made visible again because a recycled holder may still have it
                    // hidden from an earlier image.
                    title.visibility = View.VISIBLE
                    val previewImage =
                        baseItemViewHolder.itemView.findViewById<ImageView>(ViewIds.imgPreview)
                    // Clears any image left over from the recycled holder before a new one is
                    // loaded.
                    previewImage.setImageDrawable(null)
                    // The first poster or logo image becomes the preview; the title is hidden once it loads
                    item.imageLinks?.let { imgLinks ->
                        val link = imgLinks.firstOrNull { l ->
                            l.rel.contains("poster") || l.rel.contains("logo")
                        }
                        // The earliest matching link wins, so with links whose rel are thumb,
                        // poster, logo, the poster is used.
                        link
                            ?.let { l ->
                                l.href?.let { imgHref ->
                                    GlideUtils.loadImage(
                                        previewImage,
                                        context,
                                        imgHref,
                                        Drawables.dstv_loading_fallback_placeholder
                                    )
                                    // The title is hidden right after the load is requested,
                                    // whatever its outcome. With no matching link or no href, it
                                    // stays visible.
                                    title.visibility = View.GONE
                                }
                            }
                    }
                }
            }
            is CardAdapter.TaggedViewHolder -> {

                baseItemViewHolder.bindItem(item)
                // A new listener is set on each bind, replacing the one from the holder's last
                // bind.
                baseItemViewHolder.getItemContainer().setOnClickListener { v -> onMyListClicked(v) }
            }
        }
    }

    /**
     * onCardClicked receives the selection from card clicks, and onActionSelected receives "My
     * List" from the see-all card.
     */
    interface CardClickListener {
        fun onCardClicked(watchlistSelection: WatchlistSelection)
        fun onActionSelected(watchlistAction: String)
    }

}
