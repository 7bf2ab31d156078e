/*
 * Binds paged ChannelGridItem entries into grid cells inflated from the layout passed in, showing
 * each item's title and a medium poster image. PagingDataAdapter supplies the items and
 * ChannelDiffCallback decides what changed. Each bind first resets the cell to a placeholder, then
 * picks the video's poster when a video is present and the program's otherwise. The view holder
 * records the title visibility and corner radius the layout was inflated with, so a bind that has
 * a poster can restore them after a no-poster bind changed them. Clicks go through the holder to
 * the listener set by setItemClickListener, split into video or program by the same video-null
 * test.
 */
package com.seltetor.now.android.ui.mobile.channels

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.channels.ChannelDiffCallback
import com.seltetor.now.android.model.channelGroupGridModel.ChannelGridItem
import com.makeramen.roundedimageview.RoundedImageView
import app.view.util.GlideUtils
import app.resources3.DrawableIds
import app.resources3.ViewIds

class ChannelItemsPagingAdapter(
    private val context: Context,
    private val layoutId: Int
) : PagingDataAdapter<ChannelGridItem, ChannelItemsPagingAdapter.GridViewHolder>(ChannelDiffCallback) {

    private val footerViewType = 1
    private var normalViewType = 0
    /**
     * Null until setItemClickListener is called; clicks before that are dropped by the safe calls
     * in onClick.
     */
    private var itemClickListener: ChannelItemsPagingAdapter.OnChannelItemClickListener? = null

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        // getItem returns null for a placeholder whose page is not loaded yet, and then nothing in
        // the cell is rebound.
        val gridItem: ChannelGridItem? = getItem(position)
        if (gridItem != null ) {
            with(holder.itemView) {
                val tvTitle: TextView = this.findViewById(ViewIds.tvTitle)
                tvTitle.text = gridItem.catalogueName
                val imgPreview: RoundedImageView = this.findViewById(ViewIds.imgPreview)
                // Reset to the fallback first, because holders are recycled and would otherwise
                // show the previous item's image.
                imgPreview.setImageResource(DrawableIds.dstv_loading_fallback_placeholder)

                //Get Appropriate Image
                val poster = if (gridItem.video == null) {
                    // Only the video's poster counts when a video exists: an item with a video but
                    // no video poster yields null even if its program has one.
                    gridItem.program?.images?.poster?.medium
                } else {
                    gridItem.video?.images?.poster?.medium
                }

                //Check image url, load image, or show the title if one can't be obtained
                if (poster == null) {
                    // With no poster, the title is shown in the image's place and the image
                    // corners are squared.
                    tvTitle.visibility = View.VISIBLE
                    imgPreview.cornerRadius = 0.0f
                } else {
                    // Restore the defaults captured in the holder, undoing what an earlier
                    // no-poster bind may have set on this recycled view.
                    tvTitle.visibility = holder.defaultTitleVisibility
                    imgPreview.cornerRadius = holder.defaultCornerRadius
                    // The trailing callback shows the title and the fallback image, the same look
                    // as having no poster.
                    GlideUtils.loadPoster(imgPreview, this@ChannelItemsPagingAdapter.context, poster, DrawableIds.poster_loading, null, {
                        tvTitle.visibility = View.VISIBLE
                        imgPreview.setImageResource(DrawableIds.dstv_loading_fallback_placeholder)
                    })
                }

            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself; parent only
        // resolves the layout params.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return GridViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount) {
            footerViewType
        } else normalViewType
    }

    fun setItemClickListener(channelItemListener: OnChannelItemClickListener) {
        this.itemClickListener = channelItemListener
    }

    protected fun getItemClickListener(): ChannelItemsPagingAdapter.OnChannelItemClickListener? {
        return itemClickListener
    }

    fun getNormalViewType(): Int {
        return normalViewType
    }


    interface OnChannelItemClickListener {
        fun onVideoClick(channel: ChannelGridItem, position: Int)

        fun onProgramClick(channel: ChannelGridItem, position: Int)
    }

    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Read once from the freshly inflated layout, before any bind changes them, so these are
         * the layout's own values.
         */
        val defaultTitleVisibility: Int = itemView.findViewById<TextView>(ViewIds.tvTitle).visibility
        val defaultCornerRadius: Float = itemView.findViewById<RoundedImageView>(ViewIds.imgPreview).cornerRadius

        override fun onClick(view: View) {

            // A null item at this position, a placeholder, makes the click do nothing.
            getItem(layoutPosition)?.let {
                if (it.video == null) {
                    getItemClickListener()?.onProgramClick(it, layoutPosition)
                } else {
                    getItemClickListener()?.onVideoClick(it, layoutPosition)
                }
            }
        }

        init {
            // The holder is its own click listener, registered once per inflated view rather than
            // on every bind.
            this.itemView.setOnClickListener(this)
        }
    }
}
