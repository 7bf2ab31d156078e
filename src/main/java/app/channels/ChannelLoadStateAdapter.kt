/*
 * Shows a load-state row for a paged channel list: a circular loader while loading and a retry
 * button after an error. onCreateViewHolder gives each holder a callback that asks the supplied
 * ChannelItemsPagingAdapter to retry. onBindViewHolder passes each new LoadState to the holder,
 * which shows or hides the two views.
 */
package app.channels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ResourceIds
import app.resources3.ViewIds
import com.seltetor.now.android.ui.mobile.channels.ChannelItemsPagingAdapter
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import fr.castorflex.android.circularprogressbar.CircularProgressBar

class ChannelLoadStateAdapter(
    private val channelItemsPagingAdapter: ChannelItemsPagingAdapter
): LoadStateAdapter<ChannelLoadStateAdapter.LoadStateViewHolder>() {

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        return LoadStateViewHolder(parent) { channelItemsPagingAdapter.retry() }
    }

    inner class LoadStateViewHolder(
        parent: ViewGroup,
        private val retryCallback: () -> Unit
    ): RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(ResourceIds.load_state_layout, parent, false)
    ) {
        /**
         * Both views are looked up once, when the holder is built, and reused on every bind.
         */
        private val progressBar: CircularProgressBar = itemView.findViewById(ViewIds.cpLoader)
        private val retryButton: Button = itemView.findViewById(ViewIds.btnRetry)
        init {
            retryButton.setOnClickListener {
                retryCallback()
            }
        }

        fun bind(loadState: LoadState) {
            // NotLoading hides both views, so the row shows nothing after a successful load.
            progressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
            retryButton.visibility = if (loadState is LoadState.Error) View.VISIBLE else View.GONE
        }
    }
}
