/*
 * Binds a row of ChannelItem cards for live TV browsing. The adapter resolves its colours once
 * from the Context and inflates each card. On every bind it passes the item plus focus,
 * number-match and watching flags to ChannelViewHolder.bind. The holder shows the current event's
 * time, title, progress and thumbnail, or a no-event text, and labels the next event on a button.
 * Focus changes on the event image or the next button recolour text, fade the button, toggle the
 * state label and scale the whole card. setSelectedNumber and setWatching change adapter-wide
 * state and redraw every row.
 */
package com.seltetor.now.android.ui.leanback.livetv;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.rest.ImageTypes;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.presentation.widgets.OnItemFocusChangeListener;
import com.seltetor.now.android.presentation.widgets.SelectableAdapter;

import app.ads.DateFormatter;
import app.ads.EventTextUtils;
import app.guide.ChannelDiffCallback;
import app.resources7.ColorRes;
import app.resources7.DrawableRes;
import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.ViewIds;

import catchup.BaseViewHolder;
import catchup.ItemEventListener;

import org.threeten.bp.ZonedDateTime;

import com.bumptech.glide.Glide;

import timber.log.Timber;

public class ChannelBrowseAdapter extends SelectableAdapter<ChannelItem, ChannelBrowseAdapter.ChannelViewHolder> {
    /**
     * Channel number whose card gets a true fourth bind argument; onBindViewHolder compares it
     * with ChannelItem.getNumber(). It starts at 0.
     */
    private int selectedNumber;
    /**
     * Passed to every card as bind's last argument, the holder's compact flag, so true hides the
     * logo, number and state label on all cards.
     */
    private boolean watching = false;
    private int primaryTextColor;
    private int secondaryTextColor;
    private int transparentBlackColor;
    private int greyButtonColor;
    private int focusedBackgroundColor;
    private int black70Color;
    private int blackColor;
    private int black50Color;
    private int primaryColor;
    private int inactiveIndicatorColor;

    /**
     * Colours are resolved once per adapter and handed to each holder. Stable ids are enabled,
     * which relies on getItemId below.
     */
    public ChannelBrowseAdapter(Context context,
                                ItemEventListener<ChannelViewHolder> selectionListener,
                                OnItemFocusChangeListener<ChannelViewHolder> focusListener) {
        super(new ChannelDiffCallback());
        setSelectionListener(selectionListener);
        setFocusListener(focusListener);
        setHasStableIds(true);

        primaryTextColor = ContextCompat.getColor(context, ColorRes.android_tv_text_color);
        secondaryTextColor = ContextCompat.getColor(context, ColorRes.tv_secondary_text_colour);
        transparentBlackColor = ContextCompat.getColor(context, ColorRes.dstv_palette_transparent_black);
        greyButtonColor = ContextCompat.getColor(context, ColorRes.dstv_palette_grey_button);
        focusedBackgroundColor = ContextCompat.getColor(context, ColorRes.tv_live_tv_item_focused_background);
        black70Color = ContextCompat.getColor(context, ColorRes.transparent_black_70);
        blackColor = ContextCompat.getColor(context, android.R.color.black);
        black50Color = ContextCompat.getColor(context, ColorRes.transparent_black_50);
        primaryColor = ContextCompat.getColor(context, ColorRes.app_primary_color);
        inactiveIndicatorColor = ContextCompat.getColor(context, ColorRes.android_tv_event_status_indicator_inactive_background);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        Timber.d("onBindViewHolder, pos: %s, selected: %s, focused: %s", position, getSelectedPosition(), getFocusedPosition());
        ChannelItem item = getItem(position);
        // Only the row at the focused position can get either focus flag, and each flag also needs
        // isFocusedFirst or isFocusedSecond from the base adapter.
        boolean focused = getFocusedPosition() == position;
        // Arguments map to bind's parameters by position: the number match fills the holder's
        // watching flag and the adapter's watching fills compact. For example, selectedNumber 101
        // with watching true gives card 101 watching=true, compact=true, and every other card
        // watching=false, compact=true.
        holder.bind(
                item,
                focused && isFocusedFirst(),
                focused && isFocusedSecond(),
                item.getNumber() == selectedNumber,
                watching);
    }

    @Override
    public ChannelViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutIds.tv_channel_browse_card_item, parent, false);
        // The ten colours map to the holder constructor by position. primaryColor becomes the
        // watching label background and inactiveIndicatorColor the default label background. Black
        // becomes the focused footer and header colour, and black50 the unfocused one.
        return new ChannelViewHolder(view,
                primaryTextColor,
                secondaryTextColor,
                focusedBackgroundColor,
                black70Color,
                transparentBlackColor,
                greyButtonColor,
                primaryColor,
                inactiveIndicatorColor,
                blackColor,
                black50Color);
    }

    public void setSelectedNumber(int selectedNumber) {
        this.selectedNumber = selectedNumber;
        // Redraws every row even if the number is unchanged, since any card may gain or lose the
        // match.
        notifyDataSetChanged();
    }

    public void setWatching(boolean watching) {
        boolean prevState = this.watching;
        this.watching = watching;
        // A full redraw happens only on a real change, so repeated calls with the same value do
        // nothing visible.
        if (prevState != watching) {
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the hash of the item's id, so an item keeps the same id across
        // rebinds. A null getId() would throw here.
        return getItem(position).getId().hashCode();
    }

    /**
     * Holds one card's views and colours. Its watching and compact fields are set by bind and read
     * later by the focus callbacks, so they reflect the most recent bind.
     */
    public static class ChannelViewHolder extends BaseViewHolder<ChannelViewHolder> {
        public TextView stateText;
        public View eventHeader;
        public TextView channelNumberText;
        public ImageView logoView;
        public ImageView eventImage;
        public ProgressBar eventProgress;
        private Button nextEventButton;
        public TextView eventTimeText;
        public TextView eventTitleText;

        public View footer;
        public TextView eventNoneText;

        private int activeTextColor;
        private int inactiveTextColor;
        private int focusedBackgroundColor;
        private int translucentColor;
        private int transparentColor;
        private int greyColor;
        private int watchingBackgroundColor;
        private int defaultBackgroundColor;
        private int focusedColor;
        private int unfocusedColor;

        private ChannelItem channelItem;
        private boolean watching;

        /**
         * One formatter per holder, reused on every bind.
         */
        private final DateFormatter timeFormatter = new DateFormatter();
        private boolean compact = false;

        public ChannelViewHolder(View view,
                                 int activeTextColor,
                                 int inactiveTextColor,
                                 int focusedBackgroundColor,
                                 int translucentColor,
                                 int transparentColor,
                                 int greyColor,
                                 int watchingBackgroundColor,
                                 int defaultBackgroundColor,
                                 int focusedColor,
                                 int unfocusedColor) {
            super(view);
            stateText = view.findViewById(ViewIds.tv_channel_item_state);
            eventHeader = view.findViewById(ViewIds.tv_channel_item_event_header);
            channelNumberText = view.findViewById(ViewIds.tv_channel_item_channel_no);
            logoView = view.findViewById(ViewIds.tv_channel_item_logo);
            eventImage = view.findViewById(ViewIds.tv_channel_item_event_image);
            eventProgress = view.findViewById(ViewIds.tv_channel_item_event_progress);
            nextEventButton = view.findViewById(ViewIds.tv_channels_item_next_event_more_button);
            eventTimeText = view.findViewById(ViewIds.tv_channel_item_event_time);
            eventTitleText = view.findViewById(ViewIds.tv_channel_item_event_title);

            footer = view.findViewById(ViewIds.tv_channel_item_footer);
            eventNoneText = view.findViewById(ViewIds.tv_channel_item_event_none);

            this.activeTextColor = activeTextColor;
            this.inactiveTextColor = inactiveTextColor;
            this.focusedBackgroundColor = focusedBackgroundColor;
            this.translucentColor = translucentColor;
            this.transparentColor = transparentColor;
            this.greyColor = greyColor;
            this.defaultBackgroundColor = defaultBackgroundColor;
            this.watchingBackgroundColor = watchingBackgroundColor;
            this.focusedColor = focusedColor;
            this.unfocusedColor = unfocusedColor;

            // Only the event image and the next-event button take clicks and focus. The image uses
            // the holder itself as its click listener, and the button uses the base class's click
            // listener.
            eventImage.setOnClickListener(this);
            eventImage.setOnFocusChangeListener((v, hasFocus) -> onLogoFocusChanged(v, hasFocus));
            nextEventButton.setOnClickListener(getClickListener());
            nextEventButton.setOnFocusChangeListener((v, hasFocus) -> onNextButtonFocusChanged(v, hasFocus));
        }

        private void animateScale(View view, boolean focused) {
            // Focused cards grow to 110% and unfocused ones return to 100%. No duration is set, so
            // the animator's default applies.
            float scale = focused ? 1.1f : 1;
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, scale));
            animator.setInterpolator(new DecelerateInterpolator(3.f));
            // Auto-cancel stops an earlier scale animation on the same view when focus flips
            // quickly, so two animators do not fight over the scale.
            animator.setAutoCancel(true);
            animator.start();
        }

        /**
         * Image focus goes through the base onFocusChange and also recolours the text.
         */
        private void onLogoFocusChanged(View v, boolean hasFocus) {
            Timber.d("onFocusChange");
            onFocusChange(v, hasFocus);
            updateTextColors(hasFocus);
            animateScale(itemView, hasFocus);
        }

        private void onNextButtonFocusChanged(View v, boolean hasFocus) {
            // Button focus reports straight to the focus listener, skipping the base
            // onFocusChange, and leaves text colours as they are.
            getFocusListener().onFocusChange(v, hasFocus);
            refreshViews(hasFocus);
            animateScale(itemView, hasFocus);
        }

        private void updateStateVisibility() {
            // The label shows only when compact is false and the image has focus, the button has
            // focus or watching is set. For example, compact=false with watching=true and nothing
            // focused gives VISIBLE, and compact=true always gives INVISIBLE, which keeps its
            // layout space.
            stateText.setVisibility(compact || !(eventImage.isFocused() || nextEventButton.isFocused() || watching) ? View.INVISIBLE : View.VISIBLE);
        }

        private void updateFocusState(boolean primaryFocus, boolean secondaryFocus) {
            updateTextColors(primaryFocus);
            refreshViews(secondaryFocus);
        }

        private void updateTextColors(boolean focused) {
            eventTimeText.setTextColor(focused ? activeTextColor : inactiveTextColor);
            eventTitleText.setTextColor(focused ? activeTextColor : inactiveTextColor);
            channelNumberText.setTextColor(focused ? activeTextColor : inactiveTextColor);
            eventNoneText.setTextColor(focused ? activeTextColor : inactiveTextColor);
            // The footer and, unless compact, the header share the focused or unfocused colour; in
            // compact mode the header is transparent.
            footer.setBackgroundColor(focused ? focusedColor : unfocusedColor);

            if (compact) {
                eventHeader.setBackgroundResource(android.R.color.transparent);
            } else {
                eventHeader.setBackgroundColor(focused ? focusedColor : unfocusedColor);
            }

            // Unfocused thumbnails dim to half opacity.
            eventImage.setAlpha(focused ? 1.f : 0.5f);
            updateStateVisibility();
            updateNextButtonAlpha();
        }

        private void refreshViews(boolean secondaryFocus) {
            updateNextButtonAlpha();
            updateStateVisibility();
        }

        void bind(ChannelItem channelItem,
                  boolean primaryFocused,
                  boolean secondaryFocused,
                  boolean watching,
                  boolean compact) {
            // These fields are stored before updateFocusState because updateTextColors and
            // updateStateVisibility read compact and watching.
            this.channelItem = channelItem;
            this.compact = compact;
            this.watching = watching;

            channelNumberText.setText(String.valueOf(channelItem.getNumber()));
            updateFocusState(primaryFocused, secondaryFocused);

            EventDto currentEvent = channelItem.getCurrentEvent();
            // Label text and background switch together on the watching flag.
            stateText.setText(watching ? StringResources.livetv_watching : StringResources.livetv_onnow);
            stateText.setBackgroundColor(watching ? watchingBackgroundColor : defaultBackgroundColor);

            // Stays null when there is no current event or no thumbnail set, which later selects
            // the placeholder branch.
            String imageUrl = null;
            if (currentEvent != null) {
                ImageTypes thumbnailImages = currentEvent.getThumbnailImages();
                if (thumbnailImages != null) {
                    imageUrl = thumbnailImages.getThumb();
                }

                ZonedDateTime eventDateTime = currentEvent.getStartDateObject();
                // With an event, the card always shows time, title and progress and hides the none
                // text, undoing the else branch of any earlier bind on this recycled holder.
                eventProgress.setProgress(EventTextUtils.getProgressPercent(currentEvent));
                eventProgress.setVisibility(View.VISIBLE);
                eventNoneText.setVisibility(View.GONE);
                eventTimeText.setVisibility(View.VISIBLE);
                eventTitleText.setVisibility(View.VISIBLE);
                eventTimeText.setText(timeFormatter.formatTimeColon(eventDateTime));
                eventTitleText.setText(currentEvent.getTitle());
            } else {
                // Earlier time and title text is only hidden, not cleared.
                eventProgress.setVisibility(View.INVISIBLE);
                eventTimeText.setVisibility(View.INVISIBLE);
                eventTitleText.setVisibility(View.INVISIBLE);
                eventNoneText.setVisibility(View.VISIBLE);
            }

            Glide.with(logoView.getContext()).load(channelItem.getLogoUrl()).into(logoView);

            // isEmpty treats both null and an empty string as no image.
            if (TextUtils.isEmpty(imageUrl)) {
                Glide.with(eventImage.getContext()).load(DrawableRes.ic_event_placeholder).into(eventImage);
            } else {
                // The placeholder shows while the thumbnail loads.
                Glide.with(eventImage.getContext()).load(imageUrl).placeholder(DrawableRes.ic_event_placeholder).into(eventImage);
            }

            // INVISIBLE rather than GONE keeps the logo and number space in compact mode, so the
            // card layout does not shift.
            logoView.setVisibility(this.compact ? View.INVISIBLE : View.VISIBLE);
            channelNumberText.setVisibility(this.compact ? View.INVISIBLE : View.VISIBLE);

            Context context = itemView.getContext();
            EventDto nextEvent = channelItem.getNextEvent();
            // Without a next event, the same format string is filled with the unavailable text, so
            // the button always reads as a next-event label.
            if (nextEvent != null) {
                nextEventButton.setText(context.getString(StringResources.livetv_onnext_event_name, nextEvent.getTitle()));
            } else {
                nextEventButton.setText(context.getString(StringResources.livetv_onnext_event_name, context.getString(StringResources.livetv_event_info_unavailable)));
            }
        }

        private void updateNextButtonAlpha() {
            // The button stays in the layout but is fully transparent unless the image or the
            // button itself has focus.
            nextEventButton.setAlpha(eventImage.isFocused() || nextEventButton.isFocused() ? 1.f : 0);
        }

        public ChannelItem getChannelItem() {
            return channelItem;
        }
    }
}
