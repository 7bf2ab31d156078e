/*
 * Base presenter that maps the leanback create, bind and unbind callbacks onto typed hooks.
 * onCreateViewHolder wraps the subclass's createView result in a ViewHolder. The bind and unbind
 * callbacks cast the holder's view back to T before calling bindView and unbindView. All three
 * callbacks are final, so subclasses change behaviour only through the hooks.
 */
package app.cards2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

import com.seltetor.now.android.model.tv.Card;

public abstract class CardPresenter<T extends BaseCardView> extends Presenter {

    /**
     * This is the context card views are built with; most subclasses pass a ContextThemeWrapper
     * here so their views pick up a card theme.
     */
    private final Context context;

    public CardPresenter(@NonNull Context context) {

        this.context = context;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {

        T view = createView();
        return new ViewHolder(view);
    }

    protected abstract T createView();

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {

        // Items must be Card instances; anything else fails here with a ClassCastException.
        bindView((Card) item, (T) viewHolder.view);
    }

    public abstract void bindView(Card item, T view);

    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {

        unbindView((T) viewHolder.view);
    }

    public void unbindView(T view) {

    }

    public Context getContext() {
        return context;
    }

}
