/*
 * Presenter for episode cards that creates EpisodeCardView instances under the default card theme
 * and passes each bound Card to the view, which does its own drawing.
 */
package app.cards2;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.seltetor.now.android.model.tv.Card;

import app.res.CardThemes;
import cards.EpisodeCardView;
import logging.TimberLogger;

public class EpisodeCardPresenter extends CardPresenter<EpisodeCardView> {

    public EpisodeCardPresenter(@NonNull Context context) {

        this(context, CardThemes.DefaultCardTheme);
    }

    public EpisodeCardPresenter(@NonNull Context context, @StyleRes int themeResource) {

        super(new ContextThemeWrapper(context, themeResource));
    }

    @Override
    protected EpisodeCardView createView() {

        // Variant 0 is set once here and is not changed on rebind, so every episode view shares
        // it.
        EpisodeCardView mCardView = new EpisodeCardView(getContext());
        mCardView.setCardType(0);
        return mCardView;
    }

    @Override
    public void bindView(Card item, EpisodeCardView view) {

        TimberLogger.d("onBindViewHolder");
        // The Card is kept as the view's tag so code holding only the view can get back to its
        // card.
        view.setTag(item);
        view.bindCard(item);
    }
}
