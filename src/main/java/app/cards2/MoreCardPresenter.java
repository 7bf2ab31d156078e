/*
 * Presenter for the text-only "more" cards, creating a TextCardView with a variant number chosen
 * by CardPresenterSelector.
 */
package app.cards2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.seltetor.now.android.model.tv.Card;

import cards.TextCardView;
import logging.TimberLogger;

public class MoreCardPresenter extends CardPresenter<TextCardView> {

    /**
     * This stays 0 when the one-argument constructor is used; unlike most presenters here, no
     * theme wrapper is applied to the context.
     */
    private int cardType;

    public MoreCardPresenter(@NonNull Context context) {

        super(context);
    }

    public MoreCardPresenter(@NonNull Context context, int viewType) {

        super(context);

        cardType = viewType;
    }

    @Override
    protected TextCardView createView() {

        return new TextCardView(getContext(), cardType);
    }

    @Override
    public void bindView(Card item, TextCardView view) {

        TimberLogger.d("onBindViewHolder");
        view.bindCard(item);
    }
}
