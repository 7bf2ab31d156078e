/*
 * Default card presenter that shows a Card's title, description and image in a leanback
 * ImageCardView, loading the image URL with Glide.
 */
package app.cards2;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.leanback.widget.ImageCardView;

import com.seltetor.now.android.model.tv.Card;

import app.res.CardThemes;
import com.bumptech.glide.Glide;
import logging.TimberLogger;

public class ImageCardPresenter extends CardPresenter<ImageCardView> {

    /**
     * This two-argument constructor lets subclasses such as IconCardPresenter choose another
     * theme.
     */
    public ImageCardPresenter(@NonNull Context context, @StyleRes int themeResource) {

        super(new ContextThemeWrapper(context, themeResource));
    }

    public ImageCardPresenter(@NonNull Context context) {

        this(context, CardThemes.DefaultCardTheme);
    }

    @Override
    protected ImageCardView createView() {

        return new ImageCardView(getContext());
    }

    @Override
    public void bindView(Card item, @NonNull ImageCardView view) {

        TimberLogger.d("onBindViewHolder");
        view.setTag(item);
        view.setTitleText(item.getTitle());
        view.setContentText(item.getDescription());
        String url = item.getImageUrl();
        // An empty or null URL clears the image so a recycled view does not keep the previous
        // card's picture.
        if(!TextUtils.isEmpty(url)) {

            Glide.with(getContext()).load(url).into(view.getMainImageView());
        } else {

            view.getMainImageView().setImageDrawable(null);
        }
    }
}
