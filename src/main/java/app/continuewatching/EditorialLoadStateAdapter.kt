/*
 * Supplies the row that a paged list shows for its load state, which by default appears only while
 * loading or after an error. Each row inflates the same layout. The holder is given an empty retry
 * callback and its bind does nothing, so the row looks the same for every state.
 */
package app.continuewatching

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ResourceIds
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

class EditorialLoadStateAdapter() :
    LoadStateAdapter<EditorialLoadStateAdapter.LoadStateViewHolder>() {

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): LoadStateViewHolder {
        return LoadStateViewHolder(parent) { }
    }

    inner class LoadStateViewHolder(parent: ViewGroup, private val retryCallback: () -> Unit) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(ResourceIds.load_state_layout, parent, false)
        ) {

        fun bind(loadState: LoadState) {
        }
    }
}
