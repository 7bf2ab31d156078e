/*
 * Abstract base for the show-page binding. It holds final references to the layout's views and the
 * current view model, and declares the setter through which a model is supplied. The concrete
 * subclass takes each view from its mapped bindings array and passes it through this constructor.
 * Later, in executeBindings, it writes LiveData values from the model into a subset of these
 * views. Fields that executeBindings does not write, such as the tab layout, view pager and
 * recycler view, are exposed here for code that uses the binding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesViewModel;
import com.seltetor.now.android.views.WrapContentHeightViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public abstract class ShowPagesBindingBase extends ViewDataBinding {

    public final RecyclerView moreLikeThisRecyclerView;

    /**
     * The subclass gives this icon both the tick or plus drawable and a visibility flag, under
     * different dirty masks, so either can change without the other.
     */
    public final ImageView watchlistIcon;

    public final AppBarLayout appBarLayout;

    public final ImageView channelIcon;

    /**
     * In the subclass's executeBindings a local String shares this name, so the TextView is
     * reached there as this.channelNumber.
     */
    public final TextView channelNumber;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final TextView descriptionView;

    public final TextView subheadingView;

    public final ConstraintLayout leftPane;

    public final View leftSpiralView;

    public final LinearLayout showPagesContent;

    public final ImageView titleLogo;

    public final TextView titleView;

    public final TabLayout tabLayout;

    public final TextView detailsTitle;

    public final ImageView closeIcon;

    /**
     * Comes from slot 24. The subclass also keeps a second Toolbar from slot 3 as toolbar2, and
     * only that one receives the title.
     */
    public final Toolbar toolbar;

    public final WrapContentHeightViewPager viewPager;

    public final Button actionButton;

    /**
     * The subclass always passes this ring the opposite visibility value from watchlistIcon.
     */
    public final CircularProgressBar progressRing;

    /**
     * Receives the watch progress value, with a visibility flag that is true only when the value
     * is above zero.
     */
    public final ProgressBar progressBar;

    /**
     * Read once per executeBindings pass; the subclass fetches all five of its LiveData sources
     * from it, and with a null model passes null for every observer slot.
     */
    protected ShowPagesViewModel viewModel;

    /**
     * Each view is captured once into a final field, so a binding keeps the same view instances
     * for its whole life. _localFieldCount is the number of observable slots the subclass tracks;
     * ShowPagesTvShowsBinding passes 5.
     */
    protected ShowPagesBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView moreLikeThisRecyclerView, ImageView watchlistIcon, AppBarLayout appBarLayout,
            ImageView channelIcon, TextView channelNumber, CollapsingToolbarLayout collapsingToolbar,
            TextView descriptionView, TextView subheadingView, ConstraintLayout leftPane, View leftSpiralView,
            LinearLayout showPagesContent, ImageView titleLogo, TextView titleView, TabLayout tabLayout,
            TextView detailsTitle, ImageView closeIcon, Toolbar toolbar, WrapContentHeightViewPager viewPager,
            Button actionButton, CircularProgressBar progressRing, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreLikeThisRecyclerView = moreLikeThisRecyclerView;
        this.watchlistIcon = watchlistIcon;
        this.appBarLayout = appBarLayout;
        this.channelIcon = channelIcon;
        this.channelNumber = channelNumber;
        this.collapsingToolbar = collapsingToolbar;
        this.descriptionView = descriptionView;
        this.subheadingView = subheadingView;
        this.leftPane = leftPane;
        this.leftSpiralView = leftSpiralView;
        this.showPagesContent = showPagesContent;
        this.titleLogo = titleLogo;
        this.titleView = titleView;
        this.tabLayout = tabLayout;
        this.detailsTitle = detailsTitle;
        this.closeIcon = closeIcon;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
        this.actionButton = actionButton;
        this.progressRing = progressRing;
        this.progressBar = progressBar;
    }

    /**
     * ShowPagesTvShowsBinding stores the model, marks it dirty and requests a rebind. Views change when
     * executeBindings runs.
     */
    public abstract void setViewModel(ShowPagesViewModel viewModel);
}
