package app.continuewatching

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ResourceIds
import f7.w_2
import f7.x_2

class EditorialLoadStateAdapter() :
    x_2<EditorialLoadStateAdapter.LoadStateViewHolder>() {

    override fun q(holder: LoadStateViewHolder, loadState: w_2) {
        holder.bind(loadState)
    }

    override fun r(
        parent: ViewGroup,
        loadState: w_2
    ): LoadStateViewHolder {
        // The retry callback given here is empty, so these holders never start a retry.
        return LoadStateViewHolder(parent) { }
    }

    /**
     * The layout is inflated without attaching it to the parent, because RecyclerView does the
     * attaching itself.
     */
    inner class LoadStateViewHolder(parent: ViewGroup, private val retryCallback: () -> Unit) :
        RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(ResourceIds.load_state_layout, parent, false)
        ) {

        fun bind(loadState: w_2) {
        }
    }
}
