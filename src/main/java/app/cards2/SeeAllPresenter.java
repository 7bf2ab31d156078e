/*
 * Presenter for the trailing see-all card. The view draws itself, and binding only stores the Card
 * as its tag so handlers can read it back.
 */
package app.cards2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.seltetor.now.android.model.tv.Card;

import cards.SeeAllCardView;

public class SeeAllPresenter extends CardPresenter<SeeAllCardView> {

    public SeeAllPresenter(@NonNull Context context) {

        super(context);
    }

    @Override
    protected SeeAllCardView createView() {

        return new SeeAllCardView(getContext());
    }

    @Override
    public void bindView(Card item, SeeAllCardView view) {

        view.setTag(item);
    }
}
