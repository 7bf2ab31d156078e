/*
 * Lists settings option names and restyles a row's text when it gains or loses focus. It remembers
 * the last focused position and forwards clicks and focus to listeners supplied by the owning
 * fragment. The adapter is its own SelectionListener and ItemFocusListener, so each view holder
 * calls back into it first. Two posted notifications rebind the remembered row: a full rebind,
 * which requests focus again, and a payload rebind, which applies unfocused styling.
 */
package tv.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.resources7.ColorRes;
import com.multichoice.gotv.R;
import app.resources7.LayoutIds;
import app.resources7.ViewIds;

import catchup.BaseItemViewHolder;

import java.util.List;

public class SettingsItemAdapter extends ListAdapter<String, SettingsItemAdapter.SettingsItemViewHolder> implements BaseItemViewHolder.SelectionListener<SettingsItemAdapter.SettingsItemViewHolder>, ItemFocusListener {

    private BaseItemViewHolder.SelectionListener<SettingsItemViewHolder> clickListener;
    private View.OnFocusChangeListener focusListener;
    /**
     * Adapter position of the last row that gained focus, or -1 until one does. Losing focus does
     * not clear it.
     */
    private int selectedPosition = -1;

    public SettingsItemAdapter(List<String> items,
                               BaseItemViewHolder.SelectionListener<SettingsItemViewHolder> clickListener,
                               View.OnFocusChangeListener focusListener) {
        // areItemsTheSame is false for every pair, so a new list is applied as removing every old
        // row and inserting every new one. areContentsTheSame is then never consulted.
        super(new DiffUtil.ItemCallback<String>() {
            @Override
            public boolean areContentsTheSame(String oldItem, String newItem) {
                return true;
            }

            @Override
            public boolean areItemsTheSame(String oldItem, String newItem) {
                return false;
            }
        });
        this.clickListener = clickListener;
        this.focusListener = focusListener;
        // With no previous list, ListAdapter applies this one straight away as inserts.
        submitList(items);
    }

    @Override
    public void onItemClick(SettingsItemViewHolder settingsItemViewHolder) {
        if (clickListener != null) {
            clickListener.onItemClick(settingsItemViewHolder);
        }
    }

    @Override
    public boolean onItemLongClick(SettingsItemViewHolder settingsItemViewHolder) {
        return false;
    }

    @Override
    public void onFocusChanged(SettingsItemViewHolder viewHolder, boolean hasFocus) {
        if (hasFocus) {
            selectedPosition = viewHolder.getAdapterPosition();
        }
        // Forwarded for both gain and loss, passing the name view so the fragment can read its
        // text.
        focusListener.onFocusChange(viewHolder.getNameView(), hasFocus);
    }

    @Override
    public SettingsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutIds.tv_settings_items_list_row, parent, false);
        // The adapter is passed as both the click listener and the focus listener.
        return new SettingsItemViewHolder(itemView, this, this);
    }

    @Override
    public void onBindViewHolder(SettingsItemViewHolder holder, int position) {
        // shouldFocus is true for every full bind once any row has been remembered. For example,
        // after row 2 gained focus, notifySelectedChanged rebinds row 2 and it requests focus
        // again.
        holder.bindText(getItem(position), -1 != selectedPosition, false);
    }

    @Override
    public void onBindViewHolder(SettingsItemViewHolder holder, int position, List<Object> payloads) {
        // A Boolean first payload selects the restyling path. An empty or other payload falls back
        // to super, which ends in the full bind above.
        if (payloads.isEmpty() || !(payloads.get(0) instanceof Boolean)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            boolean resetFocus = (Boolean) payloads.get(0);
            // This path never requests focus. With resetFocus true, the row gets the unfocused
            // colour and size.
            holder.bindText(getItem(position), false, resetFocus);
        }
    }

    public void postNotifySelectedChanged() {
        // new Handler() binds to the calling thread's looper, so the rebind runs after the current
        // focus or layout pass instead of inside it.
        new Handler().post(this::notifySelectedChanged);
    }

    private void notifySelectedChanged() {
        // Does nothing until some row has gained focus.
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
    }

    public void postNotifyFocusReset() {
        new Handler().post(this::notifyFocusReset);
    }

    private void notifyFocusReset() {
        // The Boolean payload true sends the rebind down the restyling path of onBindViewHolder
        // only.
        notifyItemChanged(selectedPosition, true);
    }

    public static class SettingsItemViewHolder extends BaseItemViewHolder<SettingsItemViewHolder> {

        private TextView nameText;
        private Context context;

        private SettingsItemViewHolder(View itemView, SelectionListener<SettingsItemViewHolder> listener, ItemFocusListener focusListener) {
            super(itemView, listener);
            context = itemView.getContext();
            nameText = itemView.findViewById(ViewIds.setting_item_name);
            // Clicks and focus are listened for on the name text, not on the row root.
            nameText.setOnClickListener(SettingsItemViewHolder.this);
            nameText.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChange(focusListener, v, hasFocus));
        }

        private void onItemFocusChange(ItemFocusListener focusListener, View view, boolean hasFocus) {
            // The style is applied before the adapter is told, so the fragment's listener sees the
            // restyled view.
            applyTextStyle((TextView) view, hasFocus);
            focusListener.onFocusChanged(SettingsItemViewHolder.this, hasFocus);
        }

        private void applyTextStyle(TextView textView, boolean hasFocus) {
            float size;
            int color;
            Typeface style;
            if (hasFocus) {
                // Focused text uses the enlarged dimension, white and bold. getDimension returns
                // pixels, hence COMPLEX_UNIT_PX below.
                size = context.getResources().getDimension(R.dimen.tv_settings_text_size_enlarged);
                color = context.getResources().getColor(ColorRes.white);
                style = Typeface.DEFAULT_BOLD;
            } else {
                size = context.getResources().getDimension(R.dimen.tv_settings_text_size);
                color = context.getResources().getColor(ColorRes.tv_secondary_text_colour);
                style = Typeface.DEFAULT;

            }
            textView.setTextColor(color);
            textView.setTypeface(style);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }

        private void bindText(String item, boolean shouldFocus, boolean resetFocus) {
            nameText.setText(item);
            // Focus takes precedence over reset. The reset branch casts itemView to TextView, so
            // it needs the row layout's root to be that view.
            if (shouldFocus) {
                itemView.requestFocus();
            } else if (resetFocus) {
                ((TextView) itemView).setTextColor(context.getResources().getColor(ColorRes.tv_secondary_text_colour));
                ((TextView) itemView).setTypeface(Typeface.DEFAULT_BOLD);
                ((TextView) itemView).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.tv_settings_text_size));
            }
        }

        public TextView getNameView() {
            return nameText;
        }
    }
}
