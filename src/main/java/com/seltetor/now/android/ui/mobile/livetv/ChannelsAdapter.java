/*
 * Binds a diffed list of channels to rows, each showing the current event with progress and able
 * to expand into a detail section. At most one row is tracked as expanded, through
 * lastExpandedPosition. Expanding a row records its position and rebinds the previously expanded
 * row, whose bind then collapses it because its position no longer matches. Each bind gives the
 * holder a fresh collapse listener that loads the event poster, logs tracking events and animates
 * the bounds change on the attached RecyclerView. A nested listener builds a share model from the
 * event and channel and passes it to ShareHelper.
 */
package com.seltetor.now.android.ui.mobile.livetv;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.Share;
import com.seltetor.now.android.pojos.rest.ImageTypes;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.presentation.widgets.SelectableAdapter;
import com.seltetor.now.android.ui.mobile.CollapsibleView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import analytics.player.EventType;
import analytics.player.TrackingSection;

import app.guide.ChannelDiffCallback;
import app.injection.ServiceLocator;
import timber.log.Timber;
import app.resources3.AppColors;
import app.resources3.DimenIds;
import app.resources3.DrawableIds;
import app.resources3.ResourceIds;
import app.resources3.StringIds;

import app.ads.DialogHelper;
import app.ads.EventTextUtils;
import app.ads.ItemMapper;
import app.ads.ShareHelper;
import app.ads.ViewUtils;

import com.bumptech.glide.Glide;

public class ChannelsAdapter extends SelectableAdapter<ChannelItem, ChannelViewHolder> {

    private final Context context;
    /**
     * Click handler for a row's share button, holding the event and channel of the bind that
     * created it.
     */
    private static class ShareClickListener implements View.OnClickListener {

        EventDto event;
        ChannelItem channel;
        Context context;

        public ShareClickListener(EventDto event, ChannelItem channel, Context context) {
            this.event = event;
            this.channel = channel;
            this.context = context;
        }

        /**
         * Called back from ShareHelper with a flag. The dialog is shown only when the flag is
         * false, and it is then made non-cancelable.
         */
        private static void showNoShareOptionsDialog(Context context, boolean cancelable) {
            if (!cancelable) {

                Dialog dialog = DialogHelper.createBuilder(
                        context, context.getResources().getString(StringIds.share),
                        context.getResources().getString(StringIds.share_no_suitable_options))
                        .create();
                dialog.setCancelable(false);
                dialog.show();
            }
        }


        @Override
        public void onClick(View v) {
            // Tracking is recorded before the share is attempted, so a share that ends with no
            // suitable target is still counted.
            ServiceLocator.getContainer().getTrackingManager().onPlayerMessage(event.getTitle(), "Share", "Live TV");

            Share shareModel = new Share();
            shareModel.setChannel(ItemMapper.getInstance().toChannelModel(channel));
            shareModel.setStartsAt(event.getStartDateObject());
            shareModel.setTitle(EventTextUtils.getTitleWithEpisode(event, context));
            // The duration is requested from the event in minutes.
            shareModel.setDuration(event.getDurationTime(TimeUnit.MINUTES));
            // The link is built from the event together with the channel's notification id.
            shareModel.setLink(event.getDeepLink(channel.getNotificationId()));

            HashMap<String, Object> properties = new HashMap<>();
            properties.put("dstv.video.title", event.getTitle());
            ServiceLocator.getContainer().getTrackingManager().onPlaybackAction(EventType.SHARE, TrackingSection.LIVETV, properties);

            // The clicked view's context is used for the share and the dialog, shadowing the field
            // captured at construction.
            Context context = v.getContext();

            new ShareHelper(context, shareModel, aBoolean -> {
                showNoShareOptionsDialog(context, aBoolean);
            }).share();
        }
    }

    private RecyclerView recyclerView;
    /**
     * Adapter position of the one row currently treated as expanded, or -1 when none is.
     */
    private int lastExpandedPosition = -1;
    /**
     * Pixel radius for rounding poster thumbnails, read once at construction.
     */
    private int thumbnailCornerRadius;
    /**
     * Chooses between the grid and list row layouts in createItemViewHolder.
     */
    private final boolean grid;

    @Override
    protected boolean isSelectable() {
        return false;
    }

    ChannelsAdapter(Context context, boolean grid) {
        super(new ChannelDiffCallback());
        // Stable ids come from getItemId, which lets RecyclerView match rows across updates.
        this.setHasStableIds(true);
        this.context = context;
        this.thumbnailCornerRadius = context.getResources().getDimensionPixelSize(DimenIds.live_tv_channel_fragment_thumbnail_corner_radius);
        this.grid = grid;
    }

    private void animateChangeBounds() {
        // A half-second bounds animation over the whole list, so neighbouring rows slide while one
        // row grows or shrinks. It needs recyclerView, which is set in onAttachedToRecyclerView.
        Transition transition = new ChangeBounds();
        transition.setDuration(500L);
        TransitionManager.beginDelayedTransition(recyclerView, transition);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        ChannelItem channelItem = getItem(position);
        holder.channelNumber.setText(String.valueOf(channelItem.getNumber()));
        ViewUtils.setHiddenWhenZero(holder.channelNumber, channelItem.getNumber());

        EventDto event = channelItem.getCurrentEvent();
        // The channel name is the fallback title when there is no current event.
        String title = channelItem.getName();

        if (event != null) {
            title = event.getTitle();
            int eventTextColor;
            // getBlockStream is a nullable Boolean, so it is checked for null before unboxing.
            // Only an explicit true greys out the title.
            if (event.getBlockStream()!=null && event.getBlockStream()) {
                eventTextColor = AppColors.tv_guide_not_available_text_color;
            } else {
                eventTextColor = AppColors.white;
            }
            holder.eventTitle.setTextColor(ContextCompat.getColor(context, eventTextColor));
            holder.progressBar.setProgress(EventTextUtils.getProgressPercent(event));
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.eventTimeLeft.setText(EventTextUtils.getTimeRangeText(event, context));

            if (holder.moreButton != null)
              holder.moreButton.setVisibility(View.VISIBLE);

            if (holder.seasonEpisodeInfo != null) {
                holder.seasonEpisodeInfo.setText(EventTextUtils.getSeasonEpisodeText(event, context));
            }

        } else {
            holder.eventTitle.setTextColor(ContextCompat.getColor(context, AppColors.white));
            holder.progressBar.setVisibility(View.INVISIBLE);
            // setText with a resource id loads that string, so the row shows the unavailable
            // message instead of a time range.
            holder.eventTimeLeft.setText(StringIds.livetv_event_info_unavailable);

            if (holder.moreButton != null)
               holder.moreButton.setVisibility(View.INVISIBLE);

            if (holder.seasonEpisodeInfo != null) {
                holder.seasonEpisodeInfo.setText(null);
            }

        }

        holder.eventTitle.setText(title);

        // Copy captured by the listener below, so onExpand uses this bind's event.
        final EventDto currentEvent = event;

        if (holder.collapsible != null) {
            // A holder that is not the tracked row gets collapsed here. For example, with row 2
            // expanded, expanding row 5 sets the tracked position to 5 and rebinds row 2. That
            // rebind arrives here with 2 != 5, so row 2 collapses.
            if (holder.getAdapterPosition() != lastExpandedPosition) {
                if (holder.collapsible.isExpanded()) {
                    holder.collapsible.collapse();
                }
            }
            holder.setCollapsibleListener(new CollapsibleView.CollapseListener() {
                @Override
                public void onExpand(View view) {
                    Timber.d("onExpand: %s, last expanded: %s", holder.getAdapterPosition(), lastExpandedPosition);
                    ServiceLocator.getContainer().getTrackingManager().onPlayerMessage(holder.channelItem.getName(), "Expand", "Live TV");

                    // The poster is loaded only on expand and only when there is an event. Without
                    // thumbnails, any pending Glide load into the poster is cleared before the
                    // placeholder is set, so a late image cannot replace it.
                    if (currentEvent != null) {
                        ImageTypes imageTypes = currentEvent.getThumbnailImages();

                        if (imageTypes != null) {
                            Glide.with(context)
                                    .load(imageTypes.getThumb())
                                    .placeholder(DrawableIds.ic_event_placeholder)
                                    .transform(new RoundedCorners(thumbnailCornerRadius))
                                    .into(holder.poster);

                        } else {
                            Glide.with(context).clear(holder.poster);
                            holder.poster.setImageResource(DrawableIds.ic_event_placeholder);
                        }
                    }

                    // Example: row 3 is expanded and row 7 expands. The previous position 3 is in
                    // range and differs, so row 3 is rebound and collapses. If nothing was tracked
                    // (-1) or the same row re-expands, only the bounds animation runs.
                    int previousPosition = lastExpandedPosition;
                    lastExpandedPosition = holder.getAdapterPosition();

                    if (previousPosition >= 0 && previousPosition < getItemCount() && previousPosition != lastExpandedPosition) {
                        notifyItemChanged(previousPosition);
                    } else {
                        animateChangeBounds();
                    }
                }

                @Override
                public void onCollapse(View view) {
                    Timber.d("onCollapse: %s, last expanded: %s", holder.getAdapterPosition(), lastExpandedPosition);
                    ServiceLocator.getContainer().getTrackingManager().onPlayerMessage(holder.channelItem.getName(), "Collapse", "Live TV");

                    // Clears the tracked position only when this row was the tracked one. The
                    // collapse of the previous row during its rebind therefore leaves the newly
                    // expanded row's position intact.
                    if (lastExpandedPosition == holder.getAdapterPosition()) {
                        lastExpandedPosition = -1;
                    }

                    animateChangeBounds();
                }
            });

            if (event != null) {
                holder.collapsible.setVisibility(View.VISIBLE);
                // An empty long synopsis falls back to the channel description.
                String synopsis = TextUtils.isEmpty(event.getLongSynopsis()) ? channelItem.getDescription() : event.getLongSynopsis();
                holder.synopsis.setText(synopsis);
                // A new share listener is created on each bind so that it shares this bind's
                // event.
                ShareClickListener shareClickListener = new ShareClickListener(event, channelItem, context);
                holder.shareButton.setOnClickListener(shareClickListener);
            } else {
                // INVISIBLE rather than GONE keeps the collapsible's space in the row layout.
                holder.collapsible.setVisibility(View.INVISIBLE);
            }
        }


        // Assigned here because the holder's expand handler reads this channel's current event.
        holder.channelItem = channelItem;

        Glide.with(context)
                .load(channelItem.getLogoUrl())
                .into(holder.channelIcon);
    }

    @NonNull
    @Override
    public ChannelViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The grid flag picks which row layout is inflated. attachToRoot is false because
        // RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(grid ? ResourceIds.item_livetvchannels_grid : ResourceIds.item_livetvchannels, parent, false);
        return new ChannelViewHolder(v);
    }

    @Override
    public void onViewRecycled(@NonNull ChannelViewHolder holder) {
        super.onViewRecycled(holder);
        // Resets a recycled row to its collapsed look directly, so a reused holder starts without
        // the previous channel's details.
        if (holder.collapsible != null) {
            holder.collapsible.collapse();

            holder.synopsis.setVisibility(View.GONE);
            holder.episodeTitle.setVisibility(View.GONE);
            holder.episodeMeta.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.GONE);
            holder.recordButton.setVisibility(View.GONE);
            holder.poster.setVisibility(View.GONE);
            holder.posterPlayIcon.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for animateChangeBounds, which runs its transition on this view.
        this.recyclerView = recyclerView;
    }

    @Override
    public long getItemId(int position) {
        // The item's hashCode serves as the stable id, so equal items keep the same id across
        // updates.
        return getItem(position).hashCode();
    }
}
