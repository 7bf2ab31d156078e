/*
 * Feeds a RecyclerView from a list of EditorialItem, letting ListAdapter diff later lists, and
 * chooses between two row kinds: items whose type is "SeeAll" in any letter case get a
 * SeeAllViewHolder, all others a CatchUpViewHolder. One listener per row kind is cached and handed
 * to each holder when it is created, so a listener set after holders exist does not reach those
 * holders. onItemClick dispatches by holder class to the matching cached listener and drops the
 * click when that listener is null.
 */
package app.continuewatching;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.repository.realm.data.EditorialItem;

import java.util.List;
import java.util.Objects;

import app.resources3.ResourceIds;

import catchup.BaseItemViewHolder;

public class EditorialAdapter extends ListAdapter<EditorialItem, RecyclerView.ViewHolder> implements BaseItemViewHolder.SelectionListener<RecyclerView.ViewHolder> {

    // cache viewholder listeners
    private BaseItemViewHolder.SelectionListener<SeeAllViewHolder> seeAllListener;
    private BaseItemViewHolder.SelectionListener<CatchUpViewHolder> catchUpListener;
    /**
     * getItemViewType returns these, and onCreateViewHolder treats every value other than
     * VIEW_TYPE_SEE_ALL as a catch-up row.
     */
    private static final int VIEW_TYPE_SEE_ALL = 1;
    private static final int VIEW_TYPE_ITEM = 0;

    public EditorialAdapter(List<EditorialItem> items) {
        // Rows count as the same item when their content ids match, and as unchanged when
        // Objects.equals holds, so redraws depend on EditorialItem's equals.
        super(new DiffUtil.ItemCallback<EditorialItem>() {
            @Override
            public boolean areContentsTheSame(EditorialItem oldItem, EditorialItem newItem) {
                return Objects.equals(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(EditorialItem oldItem, EditorialItem newItem) {
                // The old item's content id must be non-null, or this comparison throws.
                return oldItem.getContentId().equals(newItem.getContentId());
            }
        });
        // The constructor's list is the first submission; later lists should also go through
        // submitList so they are diffed.
        submitList(items);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type must be non-null; for example "seeall" and "SEEALL" both select the
        // see-all row.
        if (getItem(position).getType().equalsIgnoreCase("SeeAll")) {
            return VIEW_TYPE_SEE_ALL;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EditorialItem item = getItem(position);

        // Holder classes mirror the view types from onCreateViewHolder, so exactly one branch
        // matches.
        if (holder instanceof CatchUpViewHolder) {
            ((CatchUpViewHolder) holder).bind(item);
        } else if (holder instanceof SeeAllViewHolder) {
            ((SeeAllViewHolder) holder).bind(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Holders get the listener value held at creation time, which may still be null.
        if (viewType == VIEW_TYPE_SEE_ALL) {
            View rowView = inflater.inflate(ResourceIds.list_item_watchlist_see_all, parent, false);
            return new SeeAllViewHolder(rowView, seeAllListener);
        } else {
            View rowView = inflater.inflate(ResourceIds.list_item_editorial_catchup, parent, false);
            return new CatchUpViewHolder(rowView, catchUpListener);
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        // The null checks skip clicks that arrive before a listener was set.
        if (holder instanceof CatchUpViewHolder && catchUpListener != null) {
            catchUpListener.onItemClick((CatchUpViewHolder) holder);
        } else if (holder instanceof SeeAllViewHolder && seeAllListener != null) {
            seeAllListener.onItemClick((SeeAllViewHolder) holder);
        }
    }

    @Override
    public boolean onItemLongClick(RecyclerView.ViewHolder holder) {
        // Long clicks are never consumed.
        return false;
    }

    public void setSeeAllListener(BaseItemViewHolder.SelectionListener<SeeAllViewHolder> onSeeAllClickListener) {
        this.seeAllListener = onSeeAllClickListener;
    }

    public void setCatchUpListener(BaseItemViewHolder.SelectionListener<CatchUpViewHolder> catchUpListener) {
        this.catchUpListener = catchUpListener;
    }
}
