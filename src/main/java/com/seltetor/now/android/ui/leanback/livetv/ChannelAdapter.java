/*
 * Shows live TV channels as cards in a list, each with the channel number, logo, current event
 * title, progress and thumbnail. The adapter resolves its colours once from the Context and passes
 * them to every holder it creates. Binding also tells each holder whether its row is the adapter's
 * focused position. Each holder keeps its focus look in step: updateFocusState switches header
 * colour, text colour and the play button on bind and on every focus change, and a scale animation
 * enlarges the focused card. Clicks and focus changes go through the listeners set on the base
 * adapter and holder.
 */
package com.seltetor.now.android.ui.leanback.livetv;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.ads.EventTextUtils;
import app.ads.ViewUtils;
import app.base.StringUtils;
import app.guide.ChannelDiffCallback;
import app.resources7.ColorRes;
import app.resources7.DrawableRes;
import app.resources7.LayoutIds;
import app.resources7.ViewIds;

import catchup.BaseViewHolder;
import catchup.ItemEventListener;

import com.seltetor.now.android.pojos.ChannelItem;
import com.seltetor.now.android.pojos.rest.ImageTypes;
import com.seltetor.now.android.pojos.rest.epg.EventDto;
import com.seltetor.now.android.presentation.widgets.OnItemFocusChangeListener;
import com.seltetor.now.android.presentation.widgets.SelectableAdapter;

import com.bumptech.glide.Glide;

public class ChannelAdapter extends SelectableAdapter<ChannelItem, ChannelAdapter.ChannelViewHolder> {

    /**
     * Colours are resolved once here rather than per card. In each holder, textColor and
     * secondaryTextColor become the focused and unfocused text colours, and blackColor and
     * transparentBlack50 become the focused and unfocused header colours.
     */
    private int textColor;
    private int secondaryTextColor;
    private int transparentBlack;
    private int greyButtonColor;
    private int focusedBackground;
    private int unfocusedBackground;
    private int blackColor;
    private int transparentBlack50;

    protected ChannelAdapter(Context context,
	                         ItemEventListener<ChannelViewHolder> selectionListener,
	                         OnItemFocusChangeListener<ChannelViewHolder> focusListener) {
        // ChannelDiffCallback drives diffing when a new channel list is submitted. Stable ids let
        // RecyclerView keep a card's view tied to its channel across updates, which relies on
        // getItemId returning the same value for the same channel.
        super(new ChannelDiffCallback());
        setHasStableIds(true);

        textColor = ContextCompat.getColor(context, ColorRes.android_tv_text_color);
        secondaryTextColor = ContextCompat.getColor(context, ColorRes.tv_secondary_text_colour);
        transparentBlack = ContextCompat.getColor(context, ColorRes.dstv_palette_transparent_black);
        greyButtonColor = ContextCompat.getColor(context, ColorRes.dstv_palette_grey_button);
        focusedBackground = ContextCompat.getColor(context, ColorRes.tv_live_tv_item_focused_background);
        unfocusedBackground = ContextCompat.getColor(context, ColorRes.tv_live_tv_item_unfocused_background);
        blackColor = ContextCompat.getColor(context, android.R.color.black);
        transparentBlack50 = ContextCompat.getColor(context, ColorRes.transparent_black_50);

        setFocusListener(focusListener);
        setSelectionListener(selectionListener);
    }

    @Override
    public ChannelViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.tv_channel_card, parent, false);
        // The final true turns on the focus scale animation for every card this adapter creates.
        return new ChannelViewHolder(v, textColor, secondaryTextColor, focusedBackground, unfocusedBackground, transparentBlack, greyButtonColor, blackColor, transparentBlack50, true);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        // The focus flag is true only for the row at the adapter's focused position, so a recycled
        // card bound to another position loses the focused colours and play button.
        holder.bind(getItem(position), getFocusedPosition() == position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash code of the channel id, so the same channel keeps the same item id
        // from one submitted list to the next.
        return getItem(position).getId().hashCode();
    }

    /**
     * Holds one channel card and keeps the bound ChannelItem, so click and focus handlers can read
     * which channel the card shows.
     */
    public static class ChannelViewHolder extends BaseViewHolder<ChannelViewHolder> {

        public ImageView eventImageView;
        public ImageView playButton;
        public TextView channelNumberView;
        public TextView eventDescView;
        public ImageView logoView; // channel logo icon
        public ProgressBar progressView;
        public View headerView;
        public ConstraintLayout container;
        private ChannelItem currentItem;
        private boolean animateOnFocus;


        private int focusedTextColor;
        private int unfocusedTextColor;
        private int transparentBlackColor;
        private int focusedBackgroundColor;
        private int unfocusedBackgroundColor;
        private int greyButtonColor;
        private int focusedHeaderColor;
        private int unfocusedHeaderColor;

        public ChannelViewHolder(View itemView,
		                         int focusedTextColor,
		                         int unfocusedTextColor,
		                         int focusedBackgroundColor,
		                         int unfocusedBackgroundColor,
		                         int transparentBlackColor,
		                         int greyButtonColor,
		                         int focusedHeaderColor,
		                         int unfocusedHeaderColor, boolean animateOnFocus) {
            super(itemView);
            this.animateOnFocus = animateOnFocus;
            this.container = (ConstraintLayout) itemView.findViewById(ViewIds.container);
            this.channelNumberView = (TextView) itemView.findViewById(ViewIds.channel_no);
            this.eventDescView = (TextView) itemView.findViewById(ViewIds.channel_event_desc);
            this.logoView = (ImageView) itemView.findViewById(ViewIds.channel_logo);
            this.eventImageView = (ImageView) itemView.findViewById(ViewIds.channel_event_image);
            this.headerView = itemView.findViewById(ViewIds.channel_header);
            this.progressView = itemView.findViewById(ViewIds.channel_event_progress);
            this.playButton = itemView.findViewById(ViewIds.channel_play);
            // The play icon is set once at creation; bind only changes its visibility, through
            // updateFocusState.
            this.playButton.setImageResource(DrawableRes.ic_play);
            // The holder itself handles clicks. Focus changes go to handleFocusChange, so colours
            // and animation follow the base handling.
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this::handleFocusChange);

            this.focusedTextColor = focusedTextColor;
            this.unfocusedTextColor = unfocusedTextColor;
            this.focusedBackgroundColor = focusedBackgroundColor;
            this.unfocusedBackgroundColor = unfocusedBackgroundColor;
            this.transparentBlackColor = transparentBlackColor;
            this.greyButtonColor = greyButtonColor;
            this.focusedHeaderColor = focusedHeaderColor;
            this.unfocusedHeaderColor = unfocusedHeaderColor;
        }

        /**
         * Animates the card to 1.2 times its size when focused and back to 1.0 when not.
         * TRANSLATION_Z is animated to the same value as the scale, 1.2 or 1.0.
         */
        private void animateFocus(View view, boolean focused) {
            float scale;
            Typeface typeface;
            if (focused) {
                scale = 1.2f;
                typeface = Typeface.DEFAULT_BOLD;
            } else {
                scale = 1.0f;
                typeface = Typeface.DEFAULT;
            }
            ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, scale),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, scale),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Z, scale)
            );
            // The bold or regular typeface applies only when the animated view is itself a
            // TextView; for other views only the animation runs.
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
            scaleAnimation.setInterpolator(new DecelerateInterpolator(3.0f));
            // With auto cancel, starting a new scale animation on the same view cancels one still
            // running. Quick focus in and out then ends at the latest target instead of leaving
            // two animators competing.
            scaleAnimation.setAutoCancel(true);
            scaleAnimation.start();
        }

        /**
         * The base holder handles the focus event first. Then the colours are updated and, when
         * enabled, the card animates; this adapter always enables it.
         */
        private void handleFocusChange(View v, boolean hasFocus) {
            onFocusChange(v, hasFocus);
            updateFocusState(hasFocus);
            if (animateOnFocus) {
                animateFocus(v, hasFocus);
            }
        }


        /**
         * Fills a card for one channel. Every view is set on each call, including empty text and
         * placeholder images, so nothing from a recycled card's earlier channel is left behind.
         */
        public void bind(ChannelItem channelItem, boolean focus) {
            this.currentItem = channelItem;

            channelNumberView.setText(String.valueOf(channelItem.getNumber()));
            ViewUtils.setHiddenWhenZero(channelNumberView, channelItem.getNumber());

            updateFocusState(focus);
            // Stays null unless the current event has a thumbnail; null selects the placeholder
            // branch below.
            String imageUrl = null;

            EventDto currEvent = channelItem.getCurrentEvent();
            if (currEvent != null) {
                ImageTypes imageTypes = currEvent.getThumbnailImages();
                if (imageTypes != null && imageTypes.getThumb() != null) {
                    imageUrl = imageTypes.getThumb();
                }
                progressView.setProgress(EventTextUtils.getProgressPercent(currEvent));
                progressView.setVisibility(View.VISIBLE);
                eventDescView.setText(currEvent.getTitle());
            } else {
                // Without a current event, the progress bar is made INVISIBLE rather than GONE, so
                // it keeps its space and the card layout does not shift. The description falls
                // back to the channel name.
                progressView.setVisibility(View.INVISIBLE);
                String channelName = channelItem.getName();

                if (channelName != null && !channelName.isEmpty()) {
                    eventDescView.setText(channelName);
                } else {
                    // Empty text is set explicitly so a recycled card does not keep the previous
                    // channel's title.
                    eventDescView.setText("");
                }
            }

            // load the channel logo icon
            Glide.with(logoView.getContext())
                    .load(channelItem.getLogoUrl())
                    .into(logoView);

            // A null or empty thumbnail loads the placeholder drawable directly; otherwise the
            // placeholder shows only while the thumbnail loads.
            if (StringUtils.isEmpty(imageUrl)) {
                Glide.with(eventImageView.getContext())
                        .load(DrawableRes.ic_event_placeholder)
                        .into(eventImageView);
            } else {
                Glide.with(eventImageView.getContext())
                        .load(imageUrl)
                        .placeholder(DrawableRes.ic_event_placeholder)
                        .into(eventImageView);
            }
        }

        /**
         * Also called from bind, so a card matches the focus flag passed in even before any focus
         * event. The play button is INVISIBLE when unfocused, so it keeps its space.
         */
        public void updateFocusState(boolean focus) {
            headerView.setBackgroundColor(focus ? focusedHeaderColor : unfocusedHeaderColor);
            eventDescView.setTextColor(focus ? focusedTextColor : unfocusedTextColor);
            playButton.setVisibility(focus ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Returns the last bound channel, or null before the first bind.
         */
        public ChannelItem getItem() {
            return this.currentItem;
        }
    }
}
