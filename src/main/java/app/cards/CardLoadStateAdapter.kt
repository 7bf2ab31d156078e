/*
 * Shows a footer row for the paging load state, with a spinner while a page loads and a retry
 * button after a load fails. A retry click calls retry() on the CardAdapter passed in, so that
 * adapter is told to load the failed page again.
 */
package app.cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import app.resources4.LayoutIds
import app.resources4.ViewIds
import fr.castorflex.android.circularprogressbar.CircularProgressBar

class CardLoadStateAdapter(
    private val pagingAdapter: CardAdapter
) : LoadStateAdapter<CardLoadStateAdapter.LoadStateViewHolder>() {

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.updateLoadState(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder =
        LoadStateViewHolder(parent) {
            pagingAdapter.retry()
        }

    inner class LoadStateViewHolder(parent: ViewGroup, retryCallback: () -> Unit) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutIds.load_state_layout, parent, false)
        ) {
        /**
         * Both views are nullable because findViewById returns null when the layout lacks the id,
         * and every use goes through ?., so a missing view is skipped.
         */
        private val progressBar: CircularProgressBar? =
            itemView.findViewById(ViewIds.circular_progress_bar)
        private val retryButton: Button? = itemView.findViewById(ViewIds.b_retry)

        fun updateLoadState(loadState: LoadState) {

            // Every bind sets both visibilities, so a recycled holder never keeps a spinner or
            // button from an earlier state.
            if (loadState is LoadState.Loading) progressBar?.visibility =
                View.VISIBLE else progressBar?.visibility = View.GONE

            if (loadState is LoadState.Error) retryButton?.visibility =
                View.VISIBLE else retryButton?.visibility = View.GONE
        }

        init {
            // The listener is attached once per holder, and it works for any bound state because
            // the button is visible only after an Error.
            retryButton?.setOnClickListener { retryCallback.invoke() }
        }

    }
}
