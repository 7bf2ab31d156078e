/*
 * Leanback card that shows a title and, when the card has an image URL, loads that image
 * circle-cropped with Glide. Every bind makes the title visible again, and the title is hidden
 * once the image is ready, so the card shows either text or a picture.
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

public class CatchUpCardView extends BaseCardView {
    private TextView titleView;
    private ImageView imageView;

    public CatchUpCardView(Context context) {
        super(context);
        // The layout is inflated into this view, so the findViewById calls below find its title
        // and image children.
        LayoutInflater.from(getContext()).inflate(LayoutIds.tv_catchup_card, this);
        setFocusable(true);
        titleView = findViewById(ViewIds.main_text);
        imageView = findViewById(ViewIds.main_image);
    }

    public void bindCard(Card card) {
        titleView.setText(card.getTitle());
        titleView.setVisibility(VISIBLE);

        // A null or empty URL takes the clearing branch.
        if (!TextUtils.isEmpty(card.getImageUrl())) {
            Glide.with(imageView.getContext())
                    .load(card.getImageUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Text and image are not shown together: once onResourceReady runs, the title gives
                            // way to the image.
                            titleView.setVisibility(GONE);
                            // Returning false lets Glide go on to put the drawable into imageView.
                            return false;
                        }

                        // Returning true tells Glide the failure was handled, so the target's own
                        // failure handling is skipped and the title stays visible.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Unlike CategoryCardView, onLoadFailed returns true here.
                            return true;
                        }
                    })
                    .circleCrop()
                    .into(imageView);
        } else {
            // Clearing cancels any request still pending from an earlier bind of this reused view,
            // so its late image cannot hide the new title.
            Glide.with(imageView.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        }
    }
}
