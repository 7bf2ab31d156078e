/*
 * Shows a plain list of ChannelItem entries, each cell showing the channel title, with the logo
 * able to take the title's place once loaded. setItems replaces the list wholesale and redraws
 * everything, and getItemCount treats a null list as empty. One selected position is kept through
 * the AutoAdjustAdapter getter and setter, and the matching cell is marked selected when bound.
 * Clicks go from the holder to the listener set through setClickListener, which receives the
 * clicked view, the item and its position.
 */
package com.seltetor.now.android.ui.mobile.channels

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltetor.now.android.model.channelGroup.ChannelItem
import com.seltetor.now.android.repository.realm.data.EditorialImage
import app.view.util.GlideUtils
import app.resources3.DrawableIds
import app.resources3.ViewIds
import com.seltetor.now.android.common.interfaces.AutoAdjustAdapter

class ChannelsAdapter(
    private val context: Context,
    private val layoutId: Int,
    private var items: List<ChannelItem>? = null
) : RecyclerView.Adapter<ChannelsAdapter.ChannelViewHolder>(), AutoAdjustAdapter {

    /**
     * Starts at 0, so the first cell is marked selected until setSelectedPosition is called and
     * the cells are rebound.
     */
    private var selectedPosition = 0
    private var clickListener: OnChannelClickListener? = null

    /**
     * Returns null when images is null; otherwise builds an EditorialImage from the first entry's
     * href, so a list of two entries uses the first and an empty list passes null to setUrl.
     */
    private fun ChannelItem.toEditorialImage(): EditorialImage? {
        return this.images?.let {
            EditorialImage().apply {
                setUrl(this@toEditorialImage.images?.firstOrNull()?.href)
            }
        }
    }

    fun setClickListener(channelsListener: OnChannelClickListener) {
        this.clickListener = channelsListener
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        items?.let { value ->
            value[position]?.let { item ->
                holder.apply {
                    itemView.apply {
                        // Recomputed on every bind so a recycled view does not keep an old
                        // selection.
                        isSelected = (position == getSelectedPosition())

                        val title: TextView = findViewById(ViewIds.tvTitle)
                        val imgPreview: ImageView = findViewById(ViewIds.imgPreview)

                        title.visibility = View.VISIBLE
                        // The template turns a null title into the text null instead of failing.
                        title.text = "${item.title}"

                        // Each bind starts with only the title showing; the callbacks below decide
                        // whether the logo replaces it.
                        imgPreview.visibility = View.GONE

                        // A missing logo gives an empty url, which is still passed to loadImage.
                        val logo = item.toEditorialImage()?.getUrl() ?: ""

                        GlideUtils.loadImage(
                            imgPreview,
                            this@ChannelsAdapter.context,
                            logo,
                            DrawableIds.dstv_loading_fallback_placeholder,
                            {
                                // First callback: logo shown, title hidden.
                                title.visibility = View.GONE
                                imgPreview.visibility = View.VISIBLE
                            },
                            {
                                // Second callback: back to the state the bind began with, title
                                // shown and logo hidden.
                                title.visibility = View.VISIBLE
                                imgPreview.visibility = View.GONE
                            }
                        )
                    }
                }
            }
        }
    }

    fun setItems(channelItems: List<ChannelItem>) {
        this.items = channelItems
        // No diffing here: every cell is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ChannelViewHolder(view)
    }

    override fun getSelectedPosition(): Int {
        return selectedPosition
    }

    override fun setSelectedPosition(position: Int) {
        // Only stores the value; isSelected changes on screen only after the affected cells are
        // rebound.
        selectedPosition = position
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    fun getItems(): List<ChannelItem>? {
        return items
    }

    protected fun getClickListener(): OnChannelClickListener? {
        return clickListener
    }

    interface OnChannelClickListener {
        fun onChannelClick(view: View, channelItem: ChannelItem, position: Int)
    }

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The item is read from the current list at click time, so the listener gets whatever
            // sits at that position now.
            val item = getItems()?.get(layoutPosition)
            item?.let {
                getClickListener()?.onChannelClick(v, it, layoutPosition)
            }
        }
    }
}
