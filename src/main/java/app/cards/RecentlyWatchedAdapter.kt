/*
 * Binds recently-watched channel cards: the event poster, the channel logo, the event title, the
 * event time span, the channel number and the event progress. Start and end times go through the
 * getTime function supplied at construction, which turns each string into display text. When a
 * card has no event title, binding reports it to cardItemVisibleListener, inherited from
 * CardAdapter, so its event details can be requested. Item clicks go to the listener set through
 * setOnRecentlyWatchedItemClickListener, looked up again by position.
 */
package app.cards

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources4.Drawables
import app.resources4.LayoutIds
import app.resources4.StringResources
import app.resources4.ViewIds
import app.view.util.GlideUtils
import com.seltetor.now.android.model.pageBuilder.CardItem

class RecentlyWatchedAdapter(
    private val context: Context,
    private val row: Int,
    private val getTime: (String) -> String
) : CardAdapter(row, LayoutIds.recently_watched_item_layout) {

    private var recentlyWatchedItemClickedListener: OnRecentlyWatchedItemClickListener? = null

    interface OnRecentlyWatchedItemClickListener {
        fun onRecentlyWatchedItemClicked(cardItem: CardItem, row: Int, position: Int)
    }

    override fun onCardItemClicked(item: CardItem, row: Int, position: Int) {
        getItem(position)?.let {
            recentlyWatchedItemClickedListener?.onRecentlyWatchedItemClicked(it, row, position)
        }
    }

    fun setOnRecentlyWatchedItemClickListener(recentlyWatchedItemClickedListener: OnRecentlyWatchedItemClickListener) {
        this.recentlyWatchedItemClickedListener = recentlyWatchedItemClickedListener
    }

    override fun onBindViewHolder(baseItemViewHolder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let { item ->
            val imgChannelEventImage =
                baseItemViewHolder.itemView.findViewById<ImageView>(ViewIds.imgChannelEventImage)
            val imgChannelItemLogo =
                baseItemViewHolder.itemView.findViewById<ImageView>(ViewIds.imgChannelItemLogo)

            // The poster is the first link whose rel contains "poster". With no match, this image
            // view is left untouched for this bind.
            item.imageLinks?.firstOrNull { image -> image.rel.contains("poster") }?.href?.let { imageUrl ->
                GlideUtils.loadImage(imgChannelEventImage, context, imageUrl, Drawables.ic_event_placeholder)
            }

            // The logo call passes 0 where the poster call passes ic_event_placeholder. With no
            // logo link, the image is cleared so a recycled view drops the previous logo.
            item.imageLinks?.firstOrNull { image -> image.rel.contains("logo") }?.href?.let { imageUrl ->
                GlideUtils.loadImage(imgChannelItemLogo, context, imageUrl, 0)
            } ?: imgChannelItemLogo.setImageDrawable(null)

            // Event details are not loaded yet, so ask for them
            if (item.eventTitle == null) {
                // This runs on every bind while eventTitle stays null, so the listener can receive
                // the same card and position more than once.
                cardItemVisibleListener?.onCardItemVisible(item, row, position)
            }
            // The title is assigned even when it is null, which clears text left over from the
            // holder's previous card.
            baseItemViewHolder.itemView.findViewById<TextView>(ViewIds.tvChannelItemEventTitle).text = item.eventTitle

            // Each time is formatted only when it is present, and a null string skips getTime and
            // stays null.
            val eventStartTime = item.eventStartDateTime?.let { getTime(it) }
            val eventEndTime = item.eventEndDateTime?.let { getTime(it) }

            baseItemViewHolder.itemView.findViewById<TextView>(ViewIds.tvChannelItemEventTime).apply {
                // Both parts must be non-empty. A start of "10:00" with an empty end gives no text
                // at all rather than half a range.
                if (!TextUtils.isEmpty(eventStartTime) && !TextUtils.isEmpty(eventEndTime)) {
                    text = this@RecentlyWatchedAdapter.context.getString(StringResources.live_tv_channel_time, eventStartTime, eventEndTime)
                } else {
                    text = null
                }
            }

            baseItemViewHolder.itemView.findViewById<TextView>(ViewIds.tvChannelChannelNo).apply {
                text = item.channelNumber
            }

            baseItemViewHolder.itemView.findViewById<ProgressBar>(ViewIds.pbProgress).apply {
                // eventProgress is set with animation, so a recycled bar moves from the previous
                // card's value.
                setProgress(item.eventProgress, true)
            }

        }
    }

}
