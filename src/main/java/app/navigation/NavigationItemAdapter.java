/*
 * Shows IndexPair entries as a RecyclerView of focusable text rows and links each row's focus to
 * the SelectionTracker from the base SelectionAdapter. Each holder is built with that tracker and
 * with the focus listener the adapter holds at that moment. When a row gains focus it scales up,
 * switches to bold white text, passes the event to that listener and selects itself in the
 * tracker; a click on the row deselects it. DiffUtil treats two entries as the same item when both
 * values match, and as unchanged when equals holds.
 */
package app.navigation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.ui.IndexPair;

import app.resources7.ColorRes;
import app.resources7.LayoutIds;

import selection.SelectionAdapter;
import selection.SelectionTracker;

import timber.log.Timber;

public class NavigationItemAdapter extends SelectionAdapter<IndexPair, NavigationItemAdapter.NavigationItemViewHolder> {
    /**
     * Each holder captures this listener when it is created, so setFocusListener must run before
     * the first onCreateViewHolder. Holders that already exist keep the older listener.
     */
    private View.OnFocusChangeListener focusListener;

    @NonNull
    @Override
    public NavigationItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // attachToRoot is false so RecyclerView can add the row itself. The layout's root must be
        // a TextView, because the holder casts itemView to one.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.navigation_item, parent, false);
        return new NavigationItemViewHolder(itemView, getSelectionTracker(), focusListener);
    }

    @Override
    public void onBindViewHolder(@NonNull NavigationItemViewHolder holder, int position) {
        Timber.d("onBindViewHolder: %s, selected: %s", position, getSelectedPosition());
        // bind uses the selected flag only for logging; the row's look changes on focus, in
        // animateFocus.
        holder.bind(getItem(position), getSelectedPosition() == position);
    }


    public static class NavigationItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * These are colour resource ids, not colour values; ContextCompat resolves them when the
         * focus animation runs.
         */
        private static final int greyButtonColor = ColorRes.dstv_palette_grey_button;
        private static final int whiteColor = ColorRes.white;
        private TextView textView;
        private IndexPair item;

        NavigationItemViewHolder(View itemView, SelectionTracker<NavigationItemViewHolder> selectionTracker, OnFocusChangeListener listener) {
            super(itemView);
            this.textView = (TextView) itemView;
            // Rows must be focusable to take D-pad focus, and focus is what drives both the row's
            // look and the tracker.
            itemView.setFocusable(true);
            itemView.setOnClickListener(v -> onItemClicked(selectionTracker, v));
            itemView.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(listener, selectionTracker, v, hasFocus));
        }

        private void animateFocus(View v, boolean hasFocus) {
            Timber.d("showing %s %s", textView.getText(), hasFocus);
            Typeface newTypeFace;
            int newTextColor;
            float newScale;
            if (hasFocus) {
                newTypeFace = Typeface.DEFAULT_BOLD;
                newTextColor = whiteColor;
                newScale = 1.2f;
            } else {
                newTypeFace = Typeface.DEFAULT;
                newTextColor = greyButtonColor;
                newScale = 1.0f;
            }

            // Only scale is animated: a focused row grows to 1.2x and returns to 1.0x when it
            // loses focus. Typeface and colour change at once, below.
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(v,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, newScale),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, newScale)
            );

            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                textView.setTypeface(newTypeFace);
                textView.setTextColor(ContextCompat.getColor(v.getContext(), newTextColor));
            }

            objectAnimator.setInterpolator(new DecelerateInterpolator(3));
            // Auto-cancel stops a running scale animation on the same view when a new one starts,
            // so quick focus in and out ends at the latest state.
            objectAnimator.setAutoCancel(true);
            objectAnimator.start();
        }


        private void onFocusChanged(OnFocusChangeListener listener, SelectionTracker selectionTracker, View v, boolean hasFocus) {
            Timber.d("onFocusChanged: %s %s", textView.getText(), hasFocus);
            animateFocus(v, hasFocus);
            // In NavigationMenuView this listener is dispatchFocusChange, which passes the event
            // on to the menu's own listeners.
            listener.onFocusChange(v, hasFocus);
            if (hasFocus) {
                // Only gaining focus selects the row. Losing focus leaves the tracker as it is, so
                // the last focused row stays selected until another row gains focus or this one is
                // clicked.
                selectionTracker.select(this, null);
            }
        }

        void bind(IndexPair item, boolean selected) {
            // The item is kept so getItem can report which entry the row shows. Its first value is
            // the text, which the presenter fills with a string resource id.
            this.item = item;
            textView.setText(item.getFirstValue());
            Timber.d("onBind %s, selected %s", textView.getText(), selected);

        }

        private void onItemClicked(SelectionTracker selectionTracker, View i) {
            // A click clears this row's selection in the tracker; the clicked view is not used.
            selectionTracker.deselect(this, null);
        }

        public IndexPair getItem() {
            return item;
        }
    }

    public NavigationItemAdapter() {
        super(new DiffUtil.ItemCallback<IndexPair>() {
            @Override
            public boolean areContentsTheSame(@NonNull IndexPair oldItem, @NonNull IndexPair newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(@NonNull IndexPair oldItem, @NonNull IndexPair newItem) {
                // The presenter always sets -1 as the second value, so for the menu the title
                // resource decides identity. For example, (nav_home, -1) matches only another home
                // entry.
                return oldItem.getFirstValue() == newItem.getFirstValue() && oldItem.getSecondValue() == newItem.getSecondValue();
            }
        });
    }

    /**
     * NavigationMenuView.setMenuAdapter sets this before it attaches the adapter to its list.
     */
    protected void setFocusListener(OnFocusChangeListener listener) {
        this.focusListener = listener;
    }
}
