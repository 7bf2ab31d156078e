/*
 * Shows a quick row of channels with number and logo, loading a logo with the default transition
 * only when its URL differs from what the holder last showed. The selection listener given at
 * construction is shared by every holder.
 */
package app.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.pojos.ChannelItem;

import java.util.ArrayList;
import java.util.List;

import app.ads.ViewUtils;
import app.res.LayoutIds;
import app.res.ViewIds;
import catchup.BaseItemViewHolder;
import catchup.BaseItemViewHolder.SelectionListener;
import imaging.ImageTransitions;
import com.bumptech.glide.Glide;

/**
 * Adapter for the quick channel list in the TV guide.
 */

public class QuickChannelAdapter extends RecyclerView.Adapter<QuickChannelAdapter.QuickChannelViewHolder> {

    private List<ChannelItem> channels = new ArrayList<>();
    /**
     * Raw SelectionListener type. It is fixed at construction and handed to every holder in
     * onCreateViewHolder.
     */
    private final SelectionListener listener;

    public QuickChannelAdapter(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(QuickChannelViewHolder holder, int position) {

        final ChannelItem channel = channels.get(position);
        holder.number.setText(String.valueOf(channel.getNumber()));

        ViewUtils.setHiddenWhenZero(holder.number, channel.getNumber());

        // A holder with no URL yet always loads. Otherwise the load runs only when the URL
        // changed, so rebinding the same channel after notifyDataSetChanged keeps the image on
        // screen without a new request.
        if (holder.logoUrl == null || !holder.logoUrl.equals(channel.getLogoUrl())) {
            Glide.with(holder.logoImage.getContext())
                    .load(channel.getLogoUrl())
                    .transition(ImageTransitions.defaultTransition())
                    .into(holder.logoImage);
        }
        holder.channel = channel;
        // Recorded after the check so that the next bind compares against this channel's URL.
        holder.logoUrl = channel.getLogoUrl();
    }

    @Override
    public QuickChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_tv_guide_quick_channel, parent, false);
        return new QuickChannelViewHolder(v, listener);
    }

    /**
     * Replaces the list without diffing and redraws every row; with null, getItemCount reports 0.
     */
    public void setChannels(List<ChannelItem> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return channels != null ? channels.size() : 0;
    }

    /**
     * Holds the logo and number views, plus the bound channel for the click listener and its logo
     * URL for the reload check.
     */
    public static class QuickChannelViewHolder extends BaseItemViewHolder<QuickChannelViewHolder> {
        public ImageView logoImage;
        public TextView number;
        public String logoUrl;
        public ChannelItem channel;

        public QuickChannelViewHolder(View itemView, SelectionListener<QuickChannelViewHolder> listener) {
            super(itemView, listener);
            logoImage = (ImageView) itemView.findViewById(ViewIds.listViewChannelImage);
            number = (TextView) itemView.findViewById(ViewIds.listViewChannelNumber);
            itemView.setOnClickListener(this);
        }

    }
}
