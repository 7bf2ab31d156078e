package cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.bumptech.glide.load.engine.GlideException;
import com.seltetor.now.android.model.tv.Card;

import app.resources7.LayoutIds;
import leanbackres.ViewIds;

import imageloading.ImageLoader;

import va.h_2;

import wa.i_2;

public class CategoryCardView extends BaseCardView {
    private TextView titleView;
    private ImageView imageView;

    public CategoryCardView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(LayoutIds.tv_catchup_categorycard, this);
        setFocusable(true);
        titleView = findViewById(ViewIds.channel_no);
        imageView = findViewById(ViewIds.main_image);
    }

    /**
     * The title is reset to visible first, so a reused card shows text until h runs for this
     * card's image.
     */
    public void bindCard(Card card) {
        titleView.setText(card.getTitle());
        titleView.setVisibility(VISIBLE);

        // An empty or null URL skips the request, leaving the title visible.
        if (!TextUtils.isEmpty(card.getImageUrl())) {
            ImageLoader.with(imageView.getContext())
                    .s(card.getImageUrl())
                    .P0(new h_2<Drawable>() {
                        @Override
                        public boolean h(Drawable resource, Object model, i_2<Drawable> target, ea.a_2 dataSource, boolean isFirstResource) {
                            // Only h hides the title; f leaves it showing.
                            titleView.setVisibility(GONE);
                            return false;
                        }

                        @Override
                        public boolean f(GlideException e, Object model, i_2<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .N0(imageView);
        }

    }

    /**
     * Exposed so callers can style or read the title after binding.
     */
    public TextView getTextView() {
        return titleView;
    }
}
