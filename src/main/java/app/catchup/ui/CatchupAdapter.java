/*
 * Backs a RecyclerView list of catchup entries, each bound to a CatchupItemViewHolder inflated
 * from a layout that can be overridden per instance. Both constructors and setItems() go through
 * updateItems(), which diffs the current list against the new one with CatchupDiffCallback and
 * dispatches only the changed positions. Entries are matched by the id of their video. They count
 * as unchanged when poster, channel, title, episode and season all match, so a change in any other
 * field does not rebind the row.
 */
package app.catchup.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.VideoItem;

import java.util.ArrayList;
import java.util.List;

import app.base.StringUtils;
import app.resources3.ResourceIds;
import catchup.BaseItemViewHolder;
import catchup.CatchupItemViewHolder;

public class CatchupAdapter extends RecyclerView.Adapter<CatchupItemViewHolder> implements BaseItemViewHolder.SelectionListener<CatchupItemViewHolder> {

    /**
     * The list starts empty so the first diff, run from the constructor, has an old list to
     * compare against.
     */
    private List<CatchupDetails> items = new ArrayList<>();
    private BaseItemViewHolder.SelectionListener<CatchupItemViewHolder> listener;
    /**
     * The two-argument constructor replaces this after the first diff has already run, and it only
     * affects holders created afterwards.
     */
    private int layoutId = ResourceIds.list_item_catchup_video;

    public CatchupAdapter(List<CatchupDetails> items) {
        updateItems(items);
    }

    public CatchupAdapter(List<CatchupDetails> items, int layoutId) {
        this(items);
        this.layoutId = layoutId;
    }

    private void updateItems(List<CatchupDetails> items) {
        final List<CatchupDetails> oldItems = this.items;
        // A null list becomes a new empty list. The given list is kept by reference, not copied,
        // so changes made to it later are not diffed.
        final List<CatchupDetails> newItems = (items == null) ? new ArrayList<CatchupDetails>() : items;
        // With detectMoves false, a reordered entry is reported as a removal plus an insertion
        // instead of a move.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CatchupDiffCallback(oldItems, newItems), false);
        // The list is swapped before dispatch so getItemCount() reports the new size when the
        // update callbacks arrive.
        this.items = newItems;
        diffResult.dispatchUpdatesTo(CatchupAdapter.this);
    }

    @Override
    public void onBindViewHolder(CatchupItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public CatchupItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(layoutId, parent, false);
        // Each holder gets the listener current at creation time, so setClickListener() must be
        // called before rows are created for clicks to reach it.
        return new CatchupItemViewHolder(v, listener);
    }

    @Override
    public void onItemClick(CatchupItemViewHolder holder) {
        if (listener != null)
            listener.onItemClick(holder);
    }

    @Override
    public boolean onItemLongClick(CatchupItemViewHolder holder) {
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<CatchupDetails> items) {
        updateItems(items);
    }

    public void setClickListener(BaseItemViewHolder.SelectionListener<CatchupItemViewHolder> listener) {
        this.listener = listener;
    }

    class CatchupDiffCallback extends DiffUtil.Callback {

        private List<CatchupDetails> oldItems;
        private List<CatchupDetails> newItems;

        public CatchupDiffCallback(List<CatchupDetails> oldItems, List<CatchupDetails> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            VideoItem oldItem = oldItems.get(oldItemPosition).video;
            VideoItem newItem = newItems.get(newItemPosition).video;
            if (oldItem == null || newItem == null) {
                // An entry without a video aborts the whole diff with this exception instead of
                // being skipped.
                throw new IllegalStateException("Catchup items should always have videos");
            }
            return oldItem.getId().equals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // DiffUtil only asks this for pairs that passed areItemsTheSame(), so both videos are non-null here.
            VideoItem oldItem = oldItems.get(oldItemPosition).video;
            VideoItem newItem = newItems.get(newItemPosition).video;
            return StringUtils.equalsNullSafe(oldItem.getPosterImageUrl(), newItem.getPosterImageUrl())
                && StringUtils.equalsNullSafe(oldItem.getChannelId(), newItem.getChannelId())
                && StringUtils.equalsNullSafe(oldItem.getTitle(), newItem.getTitle())
                && oldItem.getEpisode() == newItem.getEpisode()
                && oldItem.getSeasonNumber() == newItem.getSeasonNumber();
        }
    }
}
