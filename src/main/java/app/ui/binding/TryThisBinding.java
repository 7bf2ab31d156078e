/*
 * Holds the view handles of a layout with a carousel, an item container, a list and four text
 * views, plus an AutoPlayViewModel variable. TryThisBindingImpl fills three of those text views
 * from the view model and writes user edits back into it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodels.AutoPlayViewModel;

import com.seltetor.now.android.ui.leanback.customViews.CarouselRecyclerView;

public abstract class TryThisBinding extends ViewDataBinding {

    public final CarouselRecyclerView carouselRecycler;

    public final FrameLayout itemContainer;

    public final RecyclerView tryThisList;

    public final TextView tryThisTitle;

    public final TextView tryThisSubtitle;

    public final TextView tryThisAction;

    public final TextView tryThisExtra;

    protected AutoPlayViewModel viewModel;

    /**
     * The views arrive already located in the layout. The Impl passes 3 as _localFieldCount, one
     * slot for each LiveData it observes.
     */
    protected TryThisBinding(Object _bindingComponent, View _root, int _localFieldCount, CarouselRecyclerView carouselRecycler, FrameLayout itemContainer, RecyclerView tryThisList, TextView tryThisTitle, TextView tryThisSubtitle, TextView tryThisAction, TextView tryThisExtra) {
        super(_bindingComponent, _root, _localFieldCount);
        this.carouselRecycler = carouselRecycler;
        this.itemContainer = itemContainer;
        this.tryThisList = tryThisList;
        this.tryThisTitle = tryThisTitle;
        this.tryThisSubtitle = tryThisSubtitle;
        this.tryThisAction = tryThisAction;
        this.tryThisExtra = tryThisExtra;
    }

    public abstract void setViewModel(AutoPlayViewModel viewModel);
}
