/*
 * Tells DiffUtil how to compare channel grid items: identity by id, contents by full equality.
 */
package app.channels

import androidx.recyclerview.widget.DiffUtil
import com.seltetor.now.android.model.channelGroupGridModel.ChannelGridItem

object ChannelDiffCallback: DiffUtil.ItemCallback<ChannelGridItem>() {

    override fun areItemsTheSame(oldItem: ChannelGridItem, newItem: ChannelGridItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ChannelGridItem, newItem: ChannelGridItem): Boolean {
        // Relies on ChannelGridItem's equals, so any difference it reports rebinds the item with
        // the same id.
        return (oldItem == newItem)
    }
}
