/*
 * Footer adapter for the paged channel-items grid, driven by the paging library's load state. Each
 * holder inflates one layout that holds both a spinner and a retry button. bind only switches
 * which of the two is visible. The button calls retry on the paging adapter this footer was built
 * with.
 */
package loadstate

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources4.LayoutIds
import app.resources4.ViewIds
import com.seltetor.now.android.ui.mobile.channels.ChannelItemsPagingAdapter
import fr.castorflex.android.circularprogressbar.CircularProgressBar

/**
 * Footer of the channel-items grid: a spinner while the next page loads, and a retry button that
 * retries the paging adapter after an error.
 */
class ChannelItemsLoadStateAdapter(private val pagingAdapter: ChannelItemsPagingAdapter) :
    LoadStateAdapter<ChannelItemsLoadStateAdapter.LoadStateViewHolder>() {

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    /**
     * loadState is not needed here because every state uses the same layout; bind picks what
     * shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        return LoadStateViewHolder(parent)
    }

    inner class LoadStateViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.load_state_layout, parent, false)) {

        /**
         * Both views are nullable, so a layout without either id leaves that view out instead of
         * failing in init or bind.
         */
        private val progressBar: CircularProgressBar? = itemView.findViewById(ViewIds.circular_progress_bar)
        private val retryButton: Button? = itemView.findViewById(ViewIds.b_retry)

        init {
            // The listener is set once per holder rather than on each bind; as an inner class, the
            // holder reaches the outer pagingAdapter.
            retryButton?.setOnClickListener { pagingAdapter.retry() }
        }

        fun bind(loadState: LoadState) {
            // NotLoading hides both views, Loading shows only the spinner, and Error shows only
            // the retry button.
            progressBar?.isVisible = loadState is LoadState.Loading
            retryButton?.isVisible = loadState is LoadState.Error
        }
    }
}
