/*
 * Presenter for catch-up cards that builds CatchUpCardView instances under the default card theme
 * and hands each Card to the view to draw.
 */
package app.cards2;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.seltetor.now.android.model.tv.Card;

import app.res.CardThemes;
import cards.CatchUpCardView;

public class CatchUpCardPresenter extends CardPresenter<CatchUpCardView> {

    public CatchUpCardPresenter(@NonNull Context context) {

        this(context, CardThemes.DefaultCardTheme);
    }

    public CatchUpCardPresenter(@NonNull Context context, @StyleRes int themeResource) {

        super(new ContextThemeWrapper(context, themeResource));
    }

    @Override
    protected CatchUpCardView createView() {

        // Card type 0 is set once at creation and binding does not change it, so every view from
        // this presenter uses the same variant.
        CatchUpCardView mCardView = new CatchUpCardView(getContext());
        mCardView.setCardType(0);
        return mCardView;
    }

    @Override
    public void bindView(Card item, CatchUpCardView view) {
        // The Card is stored as the view's tag so handlers can recover it from the view.
        view.setTag(item);
        view.bindCard(item);
    }
}
