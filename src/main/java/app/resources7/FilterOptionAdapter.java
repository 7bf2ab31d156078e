/*
 * Lists catch-up filter options in a RecyclerView, diffing submitted lists by option name and
 * binding each name into a text view. A focused item turns bold and animates to 1.5 times its
 * size. Clicks go through the base view holder to the listener set on the adapter.
 */
package app.resources7;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import catchup.BaseItemViewHolder;

import com.seltetor.now.android.pojos.FilterOption;

public class FilterOptionAdapter extends ListAdapter<FilterOption, FilterOptionAdapter.FilterViewHolder> {

    /**
     * Names must be non-null, because equals is called on them. Same-named options of different
     * classes count as the same item with changed contents, so the row is rebound rather than
     * replaced.
     */
    private static final DiffUtil.ItemCallback<FilterOption> DIFF_CALLBACK = new DiffUtil.ItemCallback<FilterOption>() {
        @Override
        public boolean areContentsTheSame(FilterOption oldItem, FilterOption newItem) {
            return oldItem.getName().equals(newItem.getName()) && oldItem.getClass() == newItem.getClass();
        }

        @Override
        public boolean areItemsTheSame(FilterOption oldItem, FilterOption newItem) {
            return oldItem.getName().equals(newItem.getName());
        }
    };

    private BaseItemViewHolder.SelectionListener<FilterViewHolder> itemClickListener;

    public FilterOptionAdapter() {
        super(DIFF_CALLBACK);
    }

    public void setOnItemClickListener(BaseItemViewHolder.SelectionListener<FilterViewHolder> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        FilterOption option = getItem(position);
        holder.titleView.setText(option.getName());
        // The holder keeps the bound option so click handling can read it through getOption.
        holder.option = option;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.tv_catchup_filter_item, parent, false);
        // The listener is captured when each holder is created, so setOnItemClickListener only
        // reaches holders created afterwards. Call it before the first list is submitted for it to
        // reach every holder.
        return new FilterViewHolder(view, itemClickListener);
    }

    public class FilterViewHolder extends BaseItemViewHolder<FilterViewHolder> {

        TextView titleView;
        FilterOption option;

        FilterViewHolder(View itemView, BaseItemViewHolder.SelectionListener<FilterViewHolder> itemClickListener) {
            super(itemView, itemClickListener);
            titleView = itemView.findViewById(ViewIds.tv_catchup_filter_text);

            // The holder itself is registered as the click listener, so clicks go through the base
            // class's handling.
            itemView.setOnClickListener(this);

            itemView.setOnFocusChangeListener((view, hasFocus) -> {
                onFocusChanged(itemView, view, hasFocus);
            });
        }

        private void applyFocusStyle(View itemView, TextView view, boolean hasFocus) {
            float scale;

            if (hasFocus) {
                view.setTypeface(Typeface.DEFAULT_BOLD);
                scale = 1.5f;
            } else {
                view.setTypeface(Typeface.DEFAULT);
                scale = 1.f;
            }

            // Both axes animate from the current scale, so losing focus mid-animation settles back
            // to 1. Auto-cancel stops a running animation on the same view before the new one
            // starts.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(itemView,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, scale));

            animator.setInterpolator(new DecelerateInterpolator(3.f));
            animator.setAutoCancel(true);
            animator.start();
        }

        private void onFocusChanged(View itemView, View view, boolean hasFocus) {
            applyFocusStyle(itemView, titleView, hasFocus);
        }

        public FilterOption getOption() {
            return option;
        }
    }
}
