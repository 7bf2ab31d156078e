/*
 * Fills a ChannelCardView's holder from the EditorialItem attached to a channel card. It reuses
 * EditorialItem fields for channel data: description holds the channel number, category the logo
 * URL, tag the current event image, subCategory the event text, and genre plus label the ids for
 * the progress bar. Images load through Glide, with placeholder drawables on failure. Cards whose
 * data is not an EditorialItem leave the view unchanged.
 */
package app.cards2;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.seltetor.now.android.model.tv.Card;
import com.seltetor.now.android.repository.realm.data.EditorialItem;
import com.seltetor.now.android.ui.leanback.livetv.ChannelAdapter;

import app.ads.EventTextUtils;
import app.base.StringUtils;
import app.res.CardThemes;
import app.res.DrawableIds;
import cards.ChannelCardView;
import com.bumptech.glide.Glide;
import logging.TimberLogger;

public class ChannelCardPresenter extends CardPresenter<ChannelCardView> {

    public ChannelCardPresenter(@NonNull Context context) {

        this(context, CardThemes.ChannelCardTheme);
    }

    public ChannelCardPresenter(@NonNull Context context, @StyleRes int themeResource) {

        // The context is wrapped in the channel card theme before any view is created from it.
        super(new ContextThemeWrapper(context, themeResource));
    }

    @Override
    protected ChannelCardView createView() {

        return new ChannelCardView(getContext());
    }

    @Override
    public void bindView(Card item, ChannelCardView view) {

        TimberLogger.d("onBindViewHolder: %s", item.getTitle());

        Object data = item.getData();
        if(data instanceof EditorialItem) {

            EditorialItem channel = (EditorialItem) data;
            ChannelAdapter.ChannelViewHolder holder = view.getViewHolder();

            // Focus styling is synced with the current focus, since a recycled view may arrive
            // either focused or not.
            holder.updateFocusState(holder.itemView.hasFocus());
            holder.channelNumberView.setText(channel.getDescription());

            final String subCategory = channel.getSubCategory();
            // When there is no sub-category the link text is shown instead, so this line is never
            // left with a previous channel's text.
            if(StringUtils.isEmpty(subCategory)) {

                holder.eventDescView.setText(channel.getLink());
            } else {

                holder.eventDescView.setText(subCategory);
            }

            Glide.with(getContext()).load(channel.getCategory()).error(DrawableIds.dstv_channel_placeholder).into(holder.logoView);

            final String eventImageUrl = channel.getTag();
            // An empty event image URL loads the placeholder directly instead of requesting a URL
            // that would only fail.
            if(StringUtils.isEmpty(eventImageUrl)) {

                Glide.with(getContext()).load(DrawableIds.ic_event_placeholder).into(holder.eventImageView);
            } else {

                Glide.with(getContext())
                        .load(eventImageUrl)
                        .error(DrawableIds.ic_event_placeholder)
                        .into(holder.eventImageView);
            }

            final String genreId = channel.getGenre();
            final String eventId = channel.getLabel();
            // Progress needs both ids; if either is missing the bar is hidden rather than left
            // showing another channel's value.
            if(StringUtils.isEmpty(genreId) || StringUtils.isEmpty(eventId)) {

                holder.progressView.setVisibility(View.GONE);
            } else {

                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setProgress(EventTextUtils.getProgressPercentForIds(genreId, eventId));
            }
        }
    }
}
