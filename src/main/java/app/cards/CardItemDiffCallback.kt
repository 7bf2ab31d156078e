/*
 * Two cards count as the same item when their ids match, and as unchanged only when the whole
 * cards are equal.
 */
package app.cards

import androidx.recyclerview.widget.DiffUtil
import com.seltetor.now.android.model.pageBuilder.CardItem

object CardItemDiffCallback : DiffUtil.ItemCallback<CardItem>() {
    override fun areItemsTheSame(oldItem: CardItem, newItem: CardItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: CardItem, newItem: CardItem): Boolean {
        return oldItem == newItem
    }
}
