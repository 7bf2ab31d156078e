/*
 * Card that wraps a ChannelViewHolder over its own inflated layout. The constructor resolves eight
 * colours from resources once and passes them to the holder. It then moves focus off the holder's
 * container and onto the card itself.
 */
package cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.BaseCardView;

import app.res.ColorRes;
import app.resources7.LayoutIds;

import com.seltetor.now.android.ui.leanback.livetv.ChannelAdapter.ChannelViewHolder;

public class ChannelCardView extends BaseCardView {

    private int textColor;
    private int secondaryTextColor;
    private int transparentBlack;
    private int buttonBackground;
    private int focusedBackground;
    private int unfocusedBackground;
    private int blackColor;
    private int transparentBlack50;

    /**
     * Built once per card in the constructor and returned as is by getViewHolder.
     */
    ChannelViewHolder viewHolder;

    public ChannelCardView(Context context) {
        super(context);

        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.tv_channel_card, this);

        textColor = ContextCompat.getColor(context, ColorRes.android_tv_text_color);
        secondaryTextColor = ContextCompat.getColor(context, ColorRes.tv_secondary_text_colour);
        transparentBlack = ContextCompat.getColor(context, ColorRes.dstv_palette_transparent_black);
        buttonBackground = ContextCompat.getColor(context, ColorRes.dstv_palette_grey_button);
        focusedBackground = ContextCompat.getColor(context, ColorRes.tv_live_tv_item_focused_background);
        unfocusedBackground = ContextCompat.getColor(context, ColorRes.tv_live_tv_item_unfocused_background);
        blackColor = ContextCompat.getColor(context, android.R.color.black);
        transparentBlack50 = ContextCompat.getColor(context, ColorRes.transparent_black_50);

        // Arguments go by position, so this order must match the holder's constructor: focused
        // before unfocused, and transparentBlack before buttonBackground. The last flag is passed
        // as false.
        viewHolder = new ChannelViewHolder(view, textColor, secondaryTextColor, focusedBackground, unfocusedBackground,
                transparentBlack, buttonBackground, blackColor, transparentBlack50, false);

        // With the container unfocusable, D-pad focus lands on the card, made focusable below,
        // rather than inside it.
        viewHolder.container.setFocusable(false);
        viewHolder.container.setFocusableInTouchMode(false);

        setFocusable(true);
    }

    public ChannelViewHolder getViewHolder() {
        return viewHolder;
    }
}
