/*
 * Binds channel-group cards for one row of the card list. A card shows its channel logo when it
 * has one and its title text otherwise. Clicks passed to onCardItemClicked look the card up again
 * by position and forward it, with the row given at construction, to the listener set through
 * setOnChannelsGroupClickListener. Until a listener is set, clicks do nothing.
 */
package app.cards

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources4.Drawables
import app.resources4.LayoutIds
import app.resources4.ViewIds
import app.view.util.GlideUtils
import com.seltetor.now.android.model.pageBuilder.CardItem

class ChannelsGroupAdapter(
    private val context: Context,
    private val row: Int
) : CardAdapter(row, LayoutIds.channel_group_item) {

    private var channelsGroupClickListener: OnChannelsGroupClickListener? = null

    interface OnChannelsGroupClickListener {
        fun onChannelsGroupClicked(cardItem: CardItem, row: Int, position: Int)
    }

    override fun onCardItemClicked(item: CardItem, row: Int, position: Int) {
        // The item argument is not used. The card comes from getItem(position), and a null result
        // sends no callback.
        getItem(position)?.let {
            channelsGroupClickListener?.onChannelsGroupClicked(it, row, position)
        }
    }

    fun setOnChannelsGroupClickListener(channelsGroupClickListener: OnChannelsGroupClickListener) {
        this.channelsGroupClickListener = channelsGroupClickListener
    }

    override fun onBindViewHolder(baseItemViewHolder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let { item ->
            val tvChannelItemTitle = baseItemViewHolder.itemView.findViewById<TextView>(ViewIds.tvTitle)
            tvChannelItemTitle.text = "${item.title}"
            val imgChannelItemLogo = baseItemViewHolder.itemView.findViewById<ImageView>(ViewIds.imgPreview)
            // Only the first image whose rel contains "logo" is used, so a rel of "channel-logo"
            // matches. The title is hidden because the logo stands in for it.
            item.imageLinks?.firstOrNull { image -> image.rel.contains("logo") }?.href?.let { imageUrl ->
                GlideUtils.loadImage(imgChannelItemLogo, context, imageUrl, Drawables.dstv_loading_fallback_placeholder)
                tvChannelItemTitle.visibility = View.GONE
            } ?: run {
                tvChannelItemTitle.visibility = View.VISIBLE
                imgChannelItemLogo.setImageDrawable(null)
            }

        }
    }
}
