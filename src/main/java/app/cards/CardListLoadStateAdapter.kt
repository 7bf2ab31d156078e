/*
 * Supplies the footer row shown below a paged list while it loads or fails. Each created holder
 * inflates the load-state layout and gets a callback that calls retry on the CardListPagingAdapter
 * it was built with, so tapping the retry button asks that adapter to retry the failed load. bind
 * shows the spinner only for Loading and the button only for Error, and hides both for NotLoading.
 */
package app.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources4.LayoutIds
import app.resources4.ViewIds
import fr.castorflex.android.circularprogressbar.CircularProgressBar

class CardListLoadStateAdapter constructor(private val pagingAdapter: CardListPagingAdapter):
    LoadStateAdapter<CardListLoadStateAdapter.LoadStateViewHolder>() {

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        return LoadStateViewHolder(parent) {
            pagingAdapter.retry()
        }
    }

    inner class LoadStateViewHolder(parent: ViewGroup, private val retryCallback: () -> Unit) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.load_state_layout, parent, false)) {

        /**
         * Both views are looked up as nullable, so a layout lacking either id leaves it null, and
         * bind and the click setup simply skip that view.
         */
        private val progressBar: CircularProgressBar? = itemView.findViewById(ViewIds.circular_progress_bar)
        private val retryButton: Button? = itemView.findViewById(ViewIds.b_retry)

        init {
            retryButton?.setOnClickListener {
                onRetryClicked(it)
            }
        }

        private fun onRetryClicked(view: View) {
            retryCallback()
        }

        fun bind(loadState: LoadState) {
            if (loadState is LoadState.Loading) {
                progressBar?.isVisible = true
            } else {
                progressBar?.isVisible = false
            }

            if (loadState is LoadState.Error) {
                retryButton?.isVisible = true
            } else {
                retryButton?.isVisible = false
            }
        }
    }
}
