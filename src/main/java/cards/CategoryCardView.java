/*
 * Card that shows a category title, held in the channel_no view, over an image Glide loads from
 * the card's URL. Each bind resets the title to visible, and a successful image load hides it
 * again. An empty URL instead clears the image. getTextView hands callers the same title view.
 */
package cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.seltetor.now.android.model.tv.Card;

import app.resources7.LayoutIds;
import leanbackres.ViewIds;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

public class CategoryCardView extends BaseCardView {
    private TextView titleView;
    private ImageView imageView;

    public CategoryCardView(Context context) {
        super(context);
        // Inflated into this card from the tv_catchup_categorycard layout before the child views
        // are looked up.
        LayoutInflater.from(getContext()).inflate(LayoutIds.tv_catchup_categorycard, this);
        setFocusable(true);
        titleView = findViewById(ViewIds.channel_no);
        imageView = findViewById(ViewIds.main_image);
    }

    /**
     * The title is reset to visible first, so a reused card shows text until onResourceReady runs for this
     * card's image.
     */
    public void bindCard(Card card) {
        titleView.setText(card.getTitle());
        titleView.setVisibility(VISIBLE);

        // An empty or null URL clears any earlier request and image, leaving the title visible.
        if (TextUtils.isEmpty(card.getImageUrl())) {
            // Clearing cancels a request left from an earlier bind, so that image cannot arrive
            // later and hide this card's title.
            Glide.with(imageView.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        } else {
            Glide.with(imageView.getContext())
                    .load(card.getImageUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Only onResourceReady hides the title; onLoadFailed leaves it showing.
                            titleView.setVisibility(GONE);
                            // Returning false lets Glide still place the drawable into imageView.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure handling
                            // on the target.
                            return false;
                        }
                    })
                    .into(imageView);
        }

    }

    /**
     * Returns the view that bindCard writes into; a later bindCard resets its text and visibility.
     */
    public TextView getTextView() {
        return titleView;
    }
}
