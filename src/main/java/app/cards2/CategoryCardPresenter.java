/*
 * Presenter for category and section cards that builds CategoryCardView instances under the
 * default card theme and lets the view draw each bound Card.
 */
package app.cards2;

import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.seltetor.now.android.model.tv.Card;

import app.res.CardThemes;
import cards.CategoryCardView;
import logging.TimberLogger;

public class CategoryCardPresenter extends CardPresenter<CategoryCardView> {

    public CategoryCardPresenter(@NonNull Context context) {

        this(context, CardThemes.DefaultCardTheme);
    }

    public CategoryCardPresenter(@NonNull Context context, @StyleRes int themeResource) {

        super(new ContextThemeWrapper(context, themeResource));
    }

    @Override
    protected CategoryCardView createView() {

        // Card type 0 is fixed at creation; bindView leaves it alone, so all views from this
        // presenter share that variant.
        CategoryCardView mCardView = new CategoryCardView(getContext());
        mCardView.setCardType(0);
        return mCardView;
    }

    @Override
    public void bindView(Card item, CategoryCardView view) {
        TimberLogger.d("onBindViewHolder");
        // Tagging the view with its Card lets later handlers read the card back from the view
        // alone.
        view.setTag(item);
        view.bindCard(item);
    }
}
