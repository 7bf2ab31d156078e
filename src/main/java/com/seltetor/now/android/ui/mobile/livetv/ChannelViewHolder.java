/*
 * Holds the views of one live TV channel row and drives its expandable detail section. The
 * constructor looks up each child view once and wires row taps, the more button and the record
 * button to click handling from BaseViewHolder. It also sizes the share and record icons and
 * installs a listener on the collapsible view. Expanding fills the episode meta and title from the
 * channel's current event and shows the detail views, and collapsing hides them. Both then forward
 * to a second listener that the adapter sets through setCollapsibleListener.
 */
package com.seltetor.now.android.ui.mobile.livetv;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.ui.mobile.CollapsibleView;

import app.ads.EventTextUtils;
import app.ads.ViewUtils;
import catchup.BaseViewHolder;
import app.network2.NetworkProvider;
import app.resources3.DimenIds;
import app.resources3.DrawableIds;
import app.resources3.ViewIds;

public class ChannelViewHolder extends BaseViewHolder<ChannelViewHolder> {

    TextView eventTitle;
    TextView eventTimeLeft;
    ImageView channelIcon;
    TextView channelNumber;
    ProgressBar progressBar;
    ImageView moreButton;
    TextView synopsis;
    TextView episodeTitle;
    TextView episodeMeta;
    CollapsibleView collapsible;
    Button shareButton;
    Button recordButton;
    View divider;

    ImageView poster;
    ImageView posterPlayIcon;
    TextView seasonEpisodeInfo;

    /**
     * Set by the adapter on each bind. The expand handler reads its current event, so it must be
     * assigned before the row can be expanded.
     */
    public ChannelItem channelItem;

    /**
     * Per-bind listener supplied by the adapter. On collapse it is called after the detail views
     * are hidden, and on expand before they are filled. It stays null until setCollapsibleListener
     * runs, and both calls skip it while null.
     */
    private CollapsibleView.CollapseListener collapsibleListener;

    ChannelViewHolder(View v) {
        super(v);
        eventTitle = v.findViewById(ViewIds.live_tv_event_title);
        eventTimeLeft = v.findViewById(ViewIds.live_tv_event_time_left);
        channelIcon = v.findViewById(ViewIds.live_tv_channel_icon);
        channelNumber = v.findViewById(ViewIds.live_tv_channel_no);
        progressBar = v.findViewById(ViewIds.live_tv_event_progress);
        moreButton = v.findViewById(ViewIds.live_tv_event_more);
        synopsis = v.findViewById(ViewIds.live_tv_event_episode_synopsis);
        episodeTitle = v.findViewById(ViewIds.live_tv_event_episode_title);
        episodeMeta = v.findViewById(ViewIds.live_tv_event_episode_meta);
        collapsible = v.findViewById(ViewIds.live_tv_event_expand);
        shareButton = v.findViewById(ViewIds.event_live_tv_share);
        recordButton = v.findViewById(ViewIds.event_live_tv_record);
        divider = v.findViewById(ViewIds.divider);
        poster = v.findViewById(ViewIds.live_tv_channel_event_poster);
        posterPlayIcon = v.findViewById(ViewIds.live_tv_channel_event_poster_play_icon);
        seasonEpisodeInfo = v.findViewById(ViewIds.live_tv_event_season_episode_info);

        // Taps anywhere on the row go to this holder itself as the click listener.
        v.setOnClickListener(this);

        Context context = v.getContext();

        // Layouts without a more button, where findViewById returns null, are tolerated here, as
        // are layouts without share or record buttons below.
        if (moreButton != null)
          moreButton.setOnClickListener(getClickListener());

        // One pixel size from the dimension resource is used for both icons, so the share and
        // record glyphs match. setCompoundDrawables uses each drawable's existing bounds rather
        // than its intrinsic size.
        int drawableSize = context.getResources().getDimensionPixelSize(DimenIds.button_icon_size);

        if(shareButton != null) {
            shareButton.setCompoundDrawables(ViewUtils.getSizedDrawable(context, DrawableIds.ic_share, drawableSize),
                    null, null, null);
        }

        if(recordButton != null) {
            recordButton.setCompoundDrawables(ViewUtils.getSizedDrawable(context, DrawableIds.ic_record, drawableSize),
                    null, null, null);

            recordButton.setOnClickListener(getClickListener());
        }

        if(collapsible != null) {
            // The collapsible view's own listener keeps the detail views' visibility in step with
            // its state, then hands off to collapsibleListener.
            collapsible.setCollapsibleViewClickListener(new CollapsibleView.CollapseListener() {
                @Override
                public void onCollapse(View view) {
                    synopsis.setVisibility(View.GONE);
                    episodeTitle.setVisibility(View.GONE);
                    episodeMeta.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    recordButton.setVisibility(View.GONE);
                    poster.setVisibility(View.GONE);
                    posterPlayIcon.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);

                    if (collapsibleListener != null) {
                        collapsibleListener.onCollapse(view);
                    }
                }

                @Override
                public void onExpand(View view) {
                    if (collapsibleListener != null) {
                        collapsibleListener.onExpand(view);
                    }

                    // Episode title and meta are refreshed only when the channel has a current
                    // event. Otherwise they keep whatever text and visibility they already had.
                    EventDto currentEvent = channelItem.getCurrentEvent();

                    if(currentEvent != null) {
                        episodeMeta.setText(EventTextUtils.getRatingText(currentEvent));
                        episodeMeta.setVisibility(View.VISIBLE);

                        String currentEventTitle = EventTextUtils.getEpisodeDisplayText(currentEvent, context);
                        // An empty episode text hides the title line instead of leaving a blank
                        // row.
                        if (TextUtils.isEmpty(currentEventTitle)) {
                            episodeTitle.setVisibility(View.GONE);
                        } else {
                            episodeTitle.setText(currentEventTitle);
                            episodeTitle.setVisibility(View.VISIBLE);
                        }
                    }

                    synopsis.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                    // The record button is shown only when the settings store has remote recording
                    // enabled, and this is checked again on every expand.
                    recordButton.setVisibility(NetworkProvider.INSTANCE.getSettingsStore().isRemoteRecordingEnabled() ? View.VISIBLE : View.GONE);
                    divider.setVisibility(View.VISIBLE);
                    poster.setVisibility(View.VISIBLE);
                    posterPlayIcon.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Replaced on every bind, so the callbacks see the position and event of the current binding.
     */
    void setCollapsibleListener(CollapsibleView.CollapseListener listener) {
        collapsibleListener = listener;
    }
}
