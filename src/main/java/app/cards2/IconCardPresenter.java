/*
 * Image card presenter for setting and smart-card link cards, using the icon card theme. It can
 * show a drawable bundled with the app instead of a remote image, and it highlights the icon while
 * the card is focused.
 */
package app.cards2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ImageCardView;

import com.seltetor.now.android.model.tv.Card;

import app.res.CardThemes;
import app.res.DrawableIds;
import logging.TimberLogger;

public class IconCardPresenter extends ImageCardPresenter {

    public IconCardPresenter(@NonNull Context context) {

        super(context, CardThemes.IconCardTheme);
    }

    @Override
    public void bindView(Card item, final ImageCardView cardView) {

        TimberLogger.d("onBindViewHolder");
        // The base bind runs first so the local drawable set below replaces whatever it loaded or
        // cleared; -1 means the card has no local resource.
        super.bindView(item, cardView);

        if(item.getLocalImageResourceName() != -1) {

            cardView.getMainImageView().setImageDrawable(ContextCompat.getDrawable(getContext(), item.getLocalImageResourceName()));
        }
    }

    @Override
    protected ImageCardView createView() {

        final ImageCardView view = super.createView();
        final ImageView mainImage = view.getMainImageView();
        // The listener is attached once per created view and stays across rebinds; losing focus
        // removes the highlight background.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus) {

                    mainImage.setBackgroundResource(DrawableIds.icon_focused);
                } else {

                    mainImage.setBackground(null);
                }
            }
        });
        return view;
    }
}
