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

public class CatchUpCardView extends BaseCardView {
    private TextView titleView;
    private ImageView imageView;

    public CatchUpCardView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(LayoutIds.tv_catchup_card, this);
        setFocusable(true);
        titleView = findViewById(ViewIds.main_text);
        imageView = findViewById(ViewIds.main_image);
    }

    /**
     * The title is made visible again on every bind, so a reused card never keeps a title hidden
     * for an earlier card.
     */
    public void bindCard(Card card) {
        titleView.setText(card.getTitle());
        titleView.setVisibility(VISIBLE);

        // Without an image URL no request is made and the title stays as the only content.
        if (!TextUtils.isEmpty(card.getImageUrl())) {
            ImageLoader.with(imageView.getContext())
                    .s(card.getImageUrl())
                    .P0(new h_2<Drawable>() {
                        @Override
                        public boolean h(Drawable resource, Object model, i_2<Drawable> target, ea.a_2 dataSource, boolean isFirstResource) {
                            // Text and image are not shown together: once h runs, the title gives
                            // way to the image.
                            titleView.setVisibility(GONE);
                            return false;
                        }

                        @Override
                        public boolean f(GlideException e, Object model, i_2<Drawable> target, boolean isFirstResource) {
                            // Unlike CategoryCardView, f returns true here.
                            return true;
                        }
                    })
                    .c1()
                    .N0(imageView);
        }
    }
}
