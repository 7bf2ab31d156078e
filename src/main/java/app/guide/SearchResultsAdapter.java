/*
 * Displays search results as a list of editorial items, each row with a title, a channel name and
 * a poster image loaded with Glide. As a ListAdapter, it diffs new lists itself: rows are matched
 * by content id and redrawn when the items are no longer equal. Row taps reach the external
 * SelectionListener in one of two ways. Either the click listener set in onBindViewHolder forwards
 * them, or the holder does, since it gets this adapter as its listener.
 */
package app.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.seltetor.now.android.repository.realm.data.EditorialItem;

import java.util.Objects;

import app.ads.ViewUtils;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringResources;
import app.res.ViewIds;
import catchup.BaseItemViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SearchResultsAdapter extends ListAdapter<EditorialItem, SearchResultsAdapter.ResultViewHolder> implements BaseItemViewHolder.SelectionListener<SearchResultsAdapter.ResultViewHolder> {

    private BaseItemViewHolder.SelectionListener<ResultViewHolder> listener;

    /**
     * Built once and reused for every poster load.
     */
    private final RequestOptions posterOptions;

    public SearchResultsAdapter() {
        super(new DiffUtil.ItemCallback<EditorialItem>() {
            @Override
            public boolean areContentsTheSame(EditorialItem oldItem,
                                    EditorialItem newItem) {
                // Objects.equals treats two nulls as equal and otherwise relies on
                // EditorialItem.equals.
                return Objects.equals(oldItem, newItem);
            }

            @Override
            public boolean areItemsTheSame(EditorialItem oldItem,
                                      EditorialItem newItem) {
                // Matching by content id lets DiffUtil treat a changed item as an update or a move
                // rather than a removal and an insertion; getContentId must not be null on the old
                // item.
                return oldItem.getContentId().equals(newItem.getContentId());
            }
        });
        // Glide shows the placeholder while loading, the error drawable when the load fails, and
        // the fallback when the URL is null.
        posterOptions = new RequestOptions().centerCrop()
                .placeholder(DrawableIds.poster_loading)
                .error(DrawableIds.dstv_catch_up_poster_placeholder)
                .fallback(DrawableIds.dstv_catch_up_poster_placeholder);
    }

    private void onItemClick(ResultViewHolder holder, View view) {
        if (listener != null) {
            listener.onItemClick(holder);
        }
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {

        EditorialItem item = getItem(position);

        Context ctx = holder.itemView.getContext();

        // The result is the channel's current event: its title is the sub-category, and the
        // channel's name the link.
        String title = item.getSubCategory();
        // The formatted title is used only when both count and position are non-zero. For example,
        // count 12 and position 3 pass the sub-category, 12 and 3 to the format string, while
        // count 0 keeps the plain sub-category.
        if (item.getCount() != 0 && item.getPosition() != 0) {
            title = ctx.getString(StringResources.video_display_title_formatting, item.getSubCategory(), item.getCount(), item.getPosition());
        }
        holder.titleView.setText(title);

        String channel = item.getLink();
        holder.channelView.setText(channel);
        ViewUtils.setHiddenWhenEmpty(holder.channelView, channel);

        // The item is stored on the row view so that code holding only the view can recover it.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(view -> onItemClick(holder, view));

        // Load the remote image into the logo view.
        Glide
                .with(holder.itemView.getContext())
                .load(item.getImageUrl())
                .apply(posterOptions)
                .into(holder.logoView);
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Create a new view.

        View view = inflater.inflate(LayoutIds.list_item_tvguide_results, parent, false);
        // Passing this adapter as the holder's listener routes holder clicks to
        // onItemClick(ResultViewHolder) below.
        return new ResultViewHolder(view, this);
    }

    @Override
    public void onItemClick(ResultViewHolder holder) {
        if (listener != null) {
            listener.onItemClick(holder);
        }
    }

    @Override
    public boolean onItemLongClick(ResultViewHolder holder) {
        return false;
    }

    public void setListener(BaseItemViewHolder.SelectionListener<ResultViewHolder> listener) {
        this.listener = listener;
    }

    public static class ResultViewHolder extends BaseItemViewHolder<ResultViewHolder> {

        public TextView titleView;
        public ImageView logoView;
        public TextView channelView;

        public ResultViewHolder(View view, SelectionListener<ResultViewHolder> listener) {
            super(view, listener);
            titleView = view.findViewById(ViewIds.result_title);
            logoView = view.findViewById(ViewIds.result_logo);
            channelView = view.findViewById(ViewIds.result_channel);
        }
    }
}
