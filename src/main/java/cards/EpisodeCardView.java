/*
 * Card with a title and a 16:9 image loaded by Glide, styled with CatchUpCardStyle. One
 * placeholder drawable is shown while loading, on error, for a null model and when the URL is
 * empty. The title stays visible throughout.
 */
package cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.seltetor.now.android.model.tv.Card;

import app.resources7.DrawableRes;
import app.resources7.LayoutIds;
import app.resources7.StyleIds;
import leanbackres.ViewIds;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

public class EpisodeCardView extends BaseCardView {
    private TextView titleView;
    private ImageView imageView;
    /**
     * Built once per card and applied to every load.
     */
    private final RequestOptions requestOptions;

    public EpisodeCardView(Context context) {
        super(context, null, StyleIds.CatchUpCardStyle);

        requestOptions = new RequestOptions()
                .placeholder(DrawableRes.big_placeholder_16_9)
                .error(DrawableRes.big_placeholder_16_9)
                .fallback(DrawableRes.big_placeholder_16_9);

        LayoutInflater.from(getContext()).inflate(LayoutIds.tv_episode_card, this);
        setFocusable(true);
        titleView = findViewById(ViewIds.channel_no);
        imageView = findViewById(ViewIds.main_image);
    }

    public void bindCard(Card card) {
        // Visibility is reset because the view may be reused from another card.
        titleView.setText(card.getTitle());
        titleView.setVisibility(VISIBLE);

        if (!TextUtils.isEmpty(card.getImageUrl())) {
            Glide.with(getContext())
                    .load(card.getImageUrl())
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            // No request runs here, so the placeholder is set by hand after clearing any earlier
            // request for this reused view.
            Glide.with(getContext()).clear(imageView);
            imageView.setImageResource(DrawableRes.big_placeholder_16_9);
        }
    }

}
