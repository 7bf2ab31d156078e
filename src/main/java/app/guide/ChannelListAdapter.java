/*
 * Shows a plain list of channels with one selected row, whose underline uses the active
 * background. setChannels skips the refresh when the new list equals the current one element by
 * element. setSelectedPosition and selectById move the selection and refresh only the old and new
 * rows. The click listener is read when holders are created, while the long-click listener is
 * attached again on every bind.
 */
package app.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.seltetor.now.android.pojos.ChannelItem;

import java.util.List;

import app.ads.ViewUtils;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutIds;
import catchup.BaseItemViewHolder;
import imaging.ImageTransitions;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelViewHolder> {

    /**
     * Passed to holders in onCreateViewHolder, so setClickListener must be called before rows are
     * created for those rows to receive it.
     */
    private BaseItemViewHolder.SelectionListener clickListener;
    private View.OnLongClickListener longClickListener;

    private List<ChannelItem> channels;
    private Drawable activeBackground;
    private Drawable inactiveBackground;
    /**
     * Stays 0 after the selection is cleared; a null selectedId is what marks that nothing is
     * selected.
     */
    private int selectedPosition;
    private String selectedId;

    public ChannelListAdapter(Context context, View.OnLongClickListener longClickListener, List<ChannelItem> channels) {
        this.channels = channels;
        activeBackground = context.getResources().getDrawable(ColorRes.app_primary_color);
        inactiveBackground = context.getResources().getDrawable(DrawableIds.tv_guide_black);
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        if (channels == null) {
            return 0;
        }
        return channels.size();
    }

    /**
     * Returns true only when both lists are non-empty, of equal size and equal item by item. For
     * example, current [A, B] and new [A, B] give true. An empty or null current list always gives
     * false, so the first list is always applied.
     */
    public boolean isSameChannels(List<ChannelItem> newchannels) {
        if (newchannels == null) {
            return false;
        }

        if (channels == null || channels.size() == 0) {
            return false;
        }

        if (channels.size() != newchannels.size()) {
            return false;
        }

        for (int i = 0; i < newchannels.size(); i++) {
            if (!channels.get(i).equals(newchannels.get(i))) {
                return false;
            }
        }

        return true;

    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int i) {
        final ChannelItem channel = channels.get(i);
        holder.number.setText(String.valueOf(channel.getNumber()));
        ViewUtils.setHiddenWhenZero(holder.number, channel.getNumber());

        holder.view.setOnLongClickListener(longClickListener);

        // True when the URL differs from the holder's last one. In that case the load uses the
        // default transition; otherwise the same logo is loaded again without a transition.
        final boolean sameImage = !TextUtils.equals(channel.getLogoUrl(), holder.logoUrl);

        RequestBuilder<Drawable> request = Glide.with(holder.logoImage.getContext())
                .load(channel.getLogoUrl());


        if (sameImage) {
            //a changed logo is loaded with the default transition
            request.transition(ImageTransitions.defaultTransition()).into(holder.logoImage);
        } else {
            request.into(holder.logoImage);
        }

        holder.channel = channel;
        holder.logoUrl = channel.getLogoUrl();
        // A row is underlined only when it is the selected position and a selection exists, so
        // after the selection is cleared row 0 stays inactive.
        holder.underline.setBackground(i == selectedPosition && selectedId != null ? activeBackground : inactiveBackground);
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_channel_cell_listview, parent, false);
        return new ChannelViewHolder(v, clickListener);
    }

    public void setChannels(List<ChannelItem> channels) {
        // selectedPosition and selectedId are left unchanged when the list is replaced.
        if (isSameChannels(channels)) return;
        this.channels = channels;
        notifyDataSetChanged();
    }

    /**
     * Selects the given position; -1 or an empty channel list clears the selection.
     * The previously and newly selected rows are refreshed.
     */
    public void setSelectedPosition(int position) {
        if (channels == null || channels.size() == 0) position = -1;

        // Example: with old 3 and new 5, rows 3 and 5 are refreshed. Clearing with old 3 refreshes
        // row 3 and row 0, because selectedPosition becomes 0.
        final int old = selectedPosition;
        if (position == -1) {
            selectedId = null;
            selectedPosition = 0;
        } else {
            selectedPosition = position;
            selectedId = channels.get(position).getId();
        }
        if (old >= 0) notifyItemChanged(old);
        if (selectedPosition >= 0) notifyItemChanged(selectedPosition);
    }

    public boolean selectById(String channelId) {

        // Linear scan by id. A null or empty id, or no match, returns false and leaves the
        // selection unchanged.
        if (channelId != null && !channelId.isEmpty()) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getId().equals(channelId)) {
                    setSelectedPosition(i);
                    return true;
                }
            }
        }
        return false;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setClickListener(BaseItemViewHolder.SelectionListener<ChannelViewHolder> clickListener) {
        this.clickListener = clickListener;
    }
}
