/*
 * Tells the paging adapter that two CardList rows are the same row when their ids match, and
 * unchanged only when they are equal.
 */
package app.cards

import androidx.recyclerview.widget.DiffUtil
import com.seltetor.now.android.model.pageBuilder.CardList

object CardListDiffCallback : DiffUtil.ItemCallback<CardList>() {

    override fun areItemsTheSame(oldItem: CardList, newItem: CardList): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: CardList, newItem: CardList): Boolean {
        return oldItem == newItem
    }
}
