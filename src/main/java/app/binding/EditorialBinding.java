/*
 * Declares the data-binding holder for the editorial screen: a loading view, a retry screen, the
 * list RecyclerView, and a nullable CardListViewModel set through setPresenter, which subclasses
 * implement.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.dratanex.CardListViewModel;

public abstract class EditorialBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final View editorialLoading;
    @NonNull
    public final View editorialRetryScreen;
    @NonNull
    public final RecyclerView rvLists;

    protected EditorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View editorialLoading, View editorialRetryScreen, RecyclerView rvLists) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editorialLoading = editorialLoading;
        this.editorialRetryScreen = editorialRetryScreen;
        this.rvLists = rvLists;
    }

    public abstract void setPresenter(@Nullable CardListViewModel presenter);

    /**
     * Holds the last value given to setPresenter; it may be null.
     */
    @Nullable
    protected CardListViewModel mPresenter;
}
