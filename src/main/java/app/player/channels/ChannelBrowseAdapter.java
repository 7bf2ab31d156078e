/*
 * Shows each channel as a card in a selectable list, with the channel number, logo, current event,
 * progress, start time, next-event title and a state label. The adapter keeps two pieces of shared
 * state, the playing channel number and the peek flag. Changing either through its setter rebinds
 * every card, and bind passes both down to ChannelViewHolder. In peek mode the adapter drops its
 * selection listener, and the holder shows only the event image while hiding the logo and number.
 * The focus flags come from SelectableAdapter's focused position, and the holder then reads the
 * actual focus of its own views to decide whether the label and next-event button show.
 */
package app.player.channels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.rest.ImageTypes;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.presentation.widgets.OnItemFocusChangeListener;
import com.seltetor.now.android.presentation.widgets.SelectableAdapter;

import app.ads.DateFormatter;
import app.ads.EventTextUtils;
import app.ads.ViewUtils;
import app.guide.ChannelDiffCallback;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.StringResources;
import app.resources3.ResourceIds;
import app.resources3.ViewIds;
import catchup.BaseViewHolder;
import catchup.ItemEventListener;
import org.threeten.bp.ZonedDateTime;
import logging.TimberLogger;

/**
 * Items are compared through ChannelDiffCallback, and each row's id is derived from the channel's
 * id.
 */
public class ChannelBrowseAdapter extends SelectableAdapter<ChannelItem, ChannelBrowseAdapter.ChannelViewHolder> {

    /**
     * Kept so that setPeekOnly can put the selection listener back after peek mode cleared it.
     */
    private ItemEventListener<ChannelBrowseAdapter.ChannelViewHolder> clickListener;
    /**
     * Number of the playing channel, compared against ChannelItem.getNumber(); it stays 0 until
     * setSelectedChannelNo is called.
     */
    private int selectedChannelNo;
    private boolean peekOnly = false;
    /**
     * Both colours and their rounded backgrounds are built once here and handed to every holder,
     * so cards share the same Drawable instances.
     */
    private int activeColor;
    private int inactiveColor;
    private Drawable activeBackground;
    private Drawable inactiveBackground;

    /**
     * The same click listener serves as the selection listener, which setPeekOnly later clears and
     * restores.
     */
    ChannelBrowseAdapter(Context context,
                         ItemEventListener<ChannelViewHolder> clickListener,
                         OnItemFocusChangeListener<ChannelViewHolder> focusChangeListener) {
        super(new ChannelDiffCallback());
        this.clickListener = clickListener;
        setSelectionListener(clickListener);
        setFocusListener(focusChangeListener);
        // Stable ids come from getItemId, so two items whose ids are equal also get the same row
        // id.
        setHasStableIds(true);

        activeColor = ContextCompat.getColor(context, ColorRes.app_primary_color);
        inactiveColor = ContextCompat.getColor(context, ColorRes.android_tv_event_status_indicator_inactive_background);
        activeBackground = ViewUtils.getRoundedBackground(context, activeColor);
        inactiveBackground = ViewUtils.getRoundedBackground(context, inactiveColor);
    }

    /**
     * Linear scan that returns the first item whose number equals selectedChannelNo, or null when
     * the list is empty or nothing matches; for numbers 101, 102, 103 and a selection of 102 it
     * returns the second item.
     */
    public ChannelItem getSelectedChannel() {
        ChannelItem channel = null;
        int count = getItemCount();
        if (count > 0) {
            for (int n = 0; n < count; n++) {
                ChannelItem item = getItem(n);
                if (item.getNumber() == selectedChannelNo) {
                    channel = item;
                    break;
                }
            }
        }
        return channel;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        TimberLogger.d("onBindViewHolder, pos: %s, selected: %s, focused: %s", position, getSelectedPosition(), getFocusedPosition());
        ChannelItem item = getItem(position);
        // Only the focused row can pass true, and each flag is further narrowed by the base
        // adapter's isFocusedFirst or isFocusedSecond; the playing flag compares the channel
        // number, not the position.
        boolean focused = getFocusedPosition() == position;
        holder.bind(item, focused && isFocusedFirst(), focused && isFocusedSecond(),
                item.getNumber() == selectedChannelNo, peekOnly);
    }

    @Override
    public ChannelViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.player_channel_browse_card_item, parent, false);
        return new ChannelViewHolder(view, activeColor, inactiveColor, activeBackground,
                inactiveBackground);
    }

    /**
     * Every row is rebound because both the previously playing card and the newly playing card
     * need their label and play icon redrawn, wherever they are.
     */
    void setSelectedChannelNo(int selectedChannelNo) {
        this.selectedChannelNo = selectedChannelNo;
        notifyDataSetChanged();
    }

    /**
     * The selection listener is reset on every call, null in peek mode so clicks do nothing, but
     * rows are rebound only when the flag actually changes, for example false to true.
     */
    void setPeekOnly(boolean peekOnly) {
        boolean oldPeek = this.peekOnly;
        this.peekOnly = peekOnly;
        this.setSelectionListener(peekOnly ? null : clickListener);

        // need to update layout properties:
        if (oldPeek != peekOnly) {
            TimberLogger.log("setShowPeekOnly: peek changed");
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // getId() must not return null here or hashCode throws.
        ChannelItem channelItem = getItem(position);
        return channelItem.getId().hashCode();
    }

    /**
     * Holds the card's views plus the last bound item, so listeners can reach the channel through
     * getChannelItem.
     */
    public static class ChannelViewHolder extends BaseViewHolder<ChannelBrowseAdapter.ChannelViewHolder> {
        public ImageView logoImage;
        public TextView channelNoText;
        public ImageView eventImage;
        public View eventImageWrap;
        public View eventHeader;
        public TextView eventTitleText;
        public TextView episodeTitleText;
        public TextView eventTimeText;
        public ProgressBar eventProgress;
        public TextView noEventText;
        public TextView stateLabel;
        private Button nextEventButton;
        private ImageView playIcon;
        public View footerView;
        public View eventMore;
        private ChannelItem channelItem;

        private Drawable activeDrawable;
        private Drawable inactiveDrawable;
        private int activeColor;
        private int inactiveColor;

        private boolean peekOnly = false;
        /**
         * Set from the playing flag in bind; it keeps the state label visible even when no part of
         * the card is focused.
         */
        private boolean watching;

        final DateFormatter timeFormatter = new DateFormatter();

        /**
         * episodeTitleText and eventMore may be missing from the inflated layout, which is why
         * bind checks them for null before use.
         */
        ChannelViewHolder(View view, int activeColor, int inactiveColor, Drawable activeDrawable,
                          Drawable inactiveDrawable) {
            super(view);
            stateLabel = view.findViewById(ViewIds.tv_channel_item_state);
            eventHeader = view.findViewById(ViewIds.tv_channel_item_event_header);

            channelNoText = (TextView) view.findViewById(ViewIds.tv_channel_item_channel_no);

            logoImage = (ImageView) view.findViewById(ViewIds.tv_channel_item_logo);

            eventImage = (ImageView) view.findViewById(ViewIds.tv_channel_item_event_image);
            eventImageWrap = view.findViewById(ViewIds.tv_channel_item_event_image_wrap);

            eventProgress = (ProgressBar) view.findViewById(ViewIds.tv_channel_item_event_progress);
            nextEventButton = (Button) view.findViewById(ViewIds.tv_channels_item_next_event_more_button);
            eventTimeText = (TextView) view.findViewById(ViewIds.tv_channel_item_event_time);
            eventTitleText = (TextView) view.findViewById(ViewIds.tv_channel_item_event_title);
            episodeTitleText = (TextView) view.findViewById(ViewIds.channel_item_event_episode_title);
            eventMore = view.findViewById(ViewIds.channel_item_event_more);

            footerView = view.findViewById(ViewIds.tv_channel_item_footer);

            noEventText = (TextView) view.findViewById(ViewIds.tv_channel_item_event_none);
            playIcon = (ImageView) view.findViewById(ViewIds.tv_channel_item_play_icon);

            this.activeColor = activeColor;
            this.inactiveColor = inactiveColor;
            this.activeDrawable = activeDrawable;
            this.inactiveDrawable = inactiveDrawable;

            // The event image uses the holder itself as its click listener, while the footer uses
            // the base class's click listener.
            eventImage.setOnClickListener(this);
            footerView.setOnClickListener(getClickListener());
        }

        private void updateStateLabel() {
            // Visible only outside peek mode, and then only while the event image or next button
            // has focus or the channel is playing; INVISIBLE keeps the label's space in the
            // layout.
            stateLabel.setVisibility((!peekOnly && (eventImage.isFocused() || nextEventButton.isFocused() || watching)) ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Both helpers read peekOnly and the views' real focus, so bind must set peekOnly and
         * watching before calling this.
         */
        private void updateFocusState(boolean primaryFocused, boolean secondaryFocused) {
            updateEventHeader(primaryFocused);
            refreshOverlays(secondaryFocused);
        }

        private void updateEventHeader(boolean hasFocus) {
            // Peek mode shows only the event image over a transparent header; browse mode hides
            // the image and gives the header a black background.
            if (peekOnly) {
                eventHeader.setBackgroundResource(android.R.color.transparent);
                eventImageWrap.setVisibility(View.VISIBLE);
            } else {
                eventImageWrap.setVisibility(View.INVISIBLE);
                eventHeader.setBackgroundResource(android.R.color.black);
            }
            updateStateLabel();
            updateNextButtonAlpha();
        }

        private void updateNextButtonAlpha() {
            // Alpha is used instead of visibility, so the button stays laid out and focusable, and
            // it appears once it or the event image gains focus.
            nextEventButton.setAlpha((eventImage.isFocused() || nextEventButton.isFocused()) ? 1f : 0f);
        }

        private void refreshOverlays(boolean hasFocus) {
            updateNextButtonAlpha();
            updateStateLabel();
        }

        void bind(ChannelItem channelItem, boolean activeFocused, boolean infoFocused,
                  boolean playing, boolean peekOnly) {
            // Stored before anything else so getChannelItem returns this item to listeners that
            // fire after binding.
            this.channelItem = channelItem;

            this.peekOnly = peekOnly;
            // peekOnly and watching must be assigned before updateFocusState, because
            // updateStateLabel reads both fields.
            this.watching = playing;
            channelNoText.setText(String.valueOf(channelItem.getNumber()));

            updateFocusState(activeFocused, infoFocused);
            EventDto event = channelItem.getCurrentEvent();

            // A playing channel gets the watching text on the active background with the play icon
            // removed; any other channel gets the on-now text, the inactive background and a
            // visible play icon.
            stateLabel.setText(watching ? StringResources.livetv_watching : StringResources.livetv_onnow);
            stateLabel.setBackground(watching ? activeDrawable : inactiveDrawable);
            playIcon.setVisibility(watching ? View.GONE : View.VISIBLE);

            // Stays empty when there is no event or no thumbnail, which later selects the plain
            // placeholder load.
            String eventImageSrc = "";
            if (event != null) {
                ImageTypes images = event.getThumbnailImages();
                if (images != null) {
                    eventImageSrc = images.getThumb();
                }

                ZonedDateTime startTime = event.getStartDateObject();
                // The percentage comes from EventTextUtils for the current event; the progress bar
                // is shown only in this branch.
                eventProgress.setProgress(EventTextUtils.getProgressPercent(event));
                eventProgress.setVisibility(View.VISIBLE);
                noEventText.setVisibility(View.GONE);
                eventTimeText.setVisibility(View.VISIBLE);
                eventTitleText.setVisibility(View.VISIBLE);
                if (eventMore != null) {
                    eventMore.setVisibility(View.VISIBLE);
                }

                // Only the start time is shown, formatted by the holder's own DateFormatter.
                eventTimeText.setText(timeFormatter.formatTimeColon(startTime));
                eventTitleText.setText(event.getTitle());

                if (episodeTitleText != null) {
                    episodeTitleText.setText(EventTextUtils.getEpisodeDisplayText(event, itemView.getContext()));
                    episodeTitleText.setVisibility(View.VISIBLE);
                }
            } else {
                // Time is GONE but title and progress are INVISIBLE, so the card keeps its height
                // while the no-event text is shown.
                eventProgress.setVisibility(View.INVISIBLE);
                eventTimeText.setVisibility(View.GONE);
                eventTitleText.setVisibility(View.INVISIBLE);
                noEventText.setVisibility(View.VISIBLE);
                // Both optional views are hidden only when both exist in the layout.
                if (eventMore != null && episodeTitleText != null) {
                    eventMore.setVisibility(View.INVISIBLE);
                    episodeTitleText.setVisibility(View.INVISIBLE);
                }
            }

            Glide.with(logoImage.getContext())
                    .load(channelItem.getLogoUrl())
                    .into(logoImage);

            // An empty or null source loads the placeholder drawable directly; a real URL loads
            // with the same drawable as its placeholder while the request is pending.
            if (TextUtils.isEmpty(eventImageSrc)) {
                Glide.with(eventImage.getContext())
                        .load(DrawableIds.ic_event_placeholder)
                        .into(eventImage);
            } else {
                Glide.with(eventImage.getContext())
                        .load(eventImageSrc)
                        .placeholder(DrawableIds.ic_event_placeholder)
                        .into(eventImage);
            }

            // INVISIBLE rather than GONE, so switching peek mode does not change the card's layout
            // size.
            logoImage.setVisibility(this.peekOnly ? View.INVISIBLE : View.VISIBLE);
            channelNoText.setVisibility(this.peekOnly ? View.INVISIBLE : View.VISIBLE);

            Context context = itemView.getContext();
            EventDto nextEvent = channelItem.getNextEvent();
            // The next-event string always gets one argument, either the next event's title or the
            // unavailable text.
            if (nextEvent != null) {
                nextEventButton.setText(context.getString(StringResources.livetv_onnext_event_name, nextEvent.getTitle()));
            } else {
                nextEventButton.setText(context.getString(StringResources.livetv_onnext_event_name, context.getString(StringResources.livetv_event_info_unavailable)));
            }
        }

        public ChannelItem getChannelItem() {
            return channelItem;
        }
    }
}
