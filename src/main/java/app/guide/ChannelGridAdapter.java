/*
 * Feeds channel cells to a grid through ListAdapter, letting ChannelDiffCallback decide which
 * cells need rebinding. Each bound cell shows the channel number and logo and keeps the channel
 * for its selection listener.
 */
package app.guide;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import com.bumptech.glide.Glide;
import com.seltetor.now.android.pojos.ChannelItem;

import app.ads.ViewUtils;
import app.res.LayoutIds;
import catchup.BaseItemViewHolder;
import catchup.ChannelGridViewHolder;

public class ChannelGridAdapter extends ListAdapter<ChannelItem, ChannelGridViewHolder> {
    /**
     * Package-visible. It is passed to each holder at creation, so it must be set before the first
     * cells are created.
     */
    BaseItemViewHolder.SelectionListener<ChannelGridViewHolder> holderListener;

    public ChannelGridAdapter() {
        super(new ChannelDiffCallback());
    }

    @Override
    public void onBindViewHolder(ChannelGridViewHolder holder, int position) {
        final ChannelItem channel = getItem(position);
        holder.number.setText(String.valueOf(channel.getNumber()));

        ViewUtils.setHiddenWhenZero(holder.number, channel.getNumber());

        String newLogoUrl = channel.getLogoUrl();
        // TextUtils.equals is null-safe. The logo is reloaded only when the URL differs from the
        // one this holder last loaded, so rebinding the same channel skips a Glide request.
        if (!TextUtils.equals(newLogoUrl, holder.logoUrl)){
            Glide.with(holder.logoImage.getContext())
                    .load(newLogoUrl)
                    .into(holder.logoImage);
            holder.logoUrl = newLogoUrl;
        }
        holder.channel = channel;
    }


    @Override
    public ChannelGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_tv_guide_grid_channel_cell, parent, false);
        return new ChannelGridViewHolder(v, holderListener);
    }

    public String getChannelId(int position) {
        // Positions at or past the item count raise IllegalArgumentException before getItem is
        // reached.
        if (position >= getItemCount()) {
            throw new IllegalArgumentException("wtf are you doing? O_o");
        }
        return getItem(position).getId();
    }
}
