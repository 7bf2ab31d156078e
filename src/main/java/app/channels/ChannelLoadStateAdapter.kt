package app.channels

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ResourceIds
import app.resources3.ViewIds
import com.seltetor.now.android.ui.mobile.channels.ChannelItemsPagingAdapter
import f7.w_2
import f7.x_2
import fr.castorflex.android.circularprogressbar.CircularProgressBar

class ChannelLoadStateAdapter(
    private val channelItemsPagingAdapter: ChannelItemsPagingAdapter
): x_2<ChannelLoadStateAdapter.LoadStateViewHolder>() {

    override fun q(holder: LoadStateViewHolder, loadState: w_2) {
        holder.bind(loadState)
    }

    override fun r(parent: ViewGroup, loadState: w_2): LoadStateViewHolder {
        return LoadStateViewHolder(parent) { channelItemsPagingAdapter.v() }
    }

    inner class LoadStateViewHolder(
        parent: ViewGroup,
        private val retryCallback: () -> Unit
    ): RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(ResourceIds.load_state_layout, parent, false)
    ) {
        private val progressBar: CircularProgressBar = itemView.findViewById(ViewIds.cpLoader)
        private val retryButton: Button = itemView.findViewById(ViewIds.btnRetry)
        /**
         * Set once per holder rather than in bind, so rebinding never stacks listeners.
         */
        init {
            retryButton.setOnClickListener {
                retryCallback()
            }
        }

        fun bind(loadState: w_2) {
            // Each view shows for one load-state subtype only, so any other state hides both.
            progressBar.visibility = if (loadState is w_2.b_2) View.VISIBLE else View.GONE
            retryButton.visibility = if (loadState is w_2.a_2) View.VISIBLE else View.GONE
        }
    }
}
