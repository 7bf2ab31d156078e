/*
 * Declares the typed references for the show pages screen layout and a slot for its
 * ShowPagesViewModel, leaving setViewModel and the view updates to a concrete subclass. Most
 * fields are plain views, but headerBinding is a ViewStubProxy, and castBinding and
 * episodesBinding are nested bindings for included layouts, so their views are reached through
 * those objects. The static inflate methods build the whole layout through the data-binding
 * runtime with no parent and cast the result to this type.
 */
package app.binding;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.resources3.ResourceIds;

import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesViewModel;
import com.seltetor.now.android.views.WrapContentHeightViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public abstract class ShowPagesActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  /**
   * A ViewStubProxy wraps a ViewStub, whose header views exist only after the stub is inflated, so
   * code should go through this proxy rather than expect the views at once.
   */
  @NonNull
  public final ViewStubProxy headerBinding;

  /**
   * A nested binding for an included layout; its own fields give access to the views inside it.
   */
  @NonNull
  public final CatchupShowPagesBinding castBinding;

  @NonNull
  public final CircularProgressBar loadingSpinner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView backdropImage;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ProgressBar pageProgress;

  /**
   * Also a nested binding, typed to ShowPagesBindingBase rather than a concrete class.
   */
  @NonNull
  public final ShowPagesBindingBase episodesBinding;

  @NonNull
  public final WrapContentHeightViewPager viewPager;

  @NonNull
  public final CircularProgressBar pageSpinner;

  @NonNull
  public final CircularProgressBar playSpinner;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final Group errorGroup;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView synopsisText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView genreText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View dividerView;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View errorLayout;

  /**
   * Holds the last model passed to setViewModel so the subclass can read it when bindings run; it
   * may be null.
   */
  protected ShowPagesViewModel viewModel;

  /**
   * The arguments arrive in an order unrelated to the field declarations, so each is assigned by
   * name; swapping two arguments of the same type, such as two ImageViews, would still compile but
   * bind the wrong views.
   */
  protected ShowPagesActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RecyclerView recyclerView, ImageView posterImage,
      ImageView backdropImage, Group contentGroup, Group errorGroup, View dividerView,
      CircularProgressBar loadingSpinner, ImageView logoImage, TextView titleText,
      AppBarLayout appBar, ViewStubProxy headerBinding, ImageView heroImage,
      TextView subtitleText, CollapsingToolbarLayout collapsingToolbar, TextView synopsisText,
      View errorLayout, TextView genreText, CatchupShowPagesBinding castBinding, ImageView shareIcon,
      ImageView favoriteIcon, ImageView downloadIcon, CircularProgressBar playSpinner,
      ImageView playIcon, TextView durationText, TabLayout tabLayout, TextView ratingText,
      ImageView closeIcon, Toolbar toolbar, ShowPagesBindingBase episodesBinding,
      WrapContentHeightViewPager viewPager, Button retryButton, CircularProgressBar pageSpinner,
      ProgressBar pageProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.posterImage = posterImage;
    this.backdropImage = backdropImage;
    this.contentGroup = contentGroup;
    this.errorGroup = errorGroup;
    this.dividerView = dividerView;
    this.loadingSpinner = loadingSpinner;
    this.logoImage = logoImage;
    this.titleText = titleText;
    this.appBar = appBar;
    this.headerBinding = headerBinding;
    this.heroImage = heroImage;
    this.subtitleText = subtitleText;
    this.collapsingToolbar = collapsingToolbar;
    this.synopsisText = synopsisText;
    this.errorLayout = errorLayout;
    this.genreText = genreText;
    this.castBinding = castBinding;
    this.shareIcon = shareIcon;
    this.favoriteIcon = favoriteIcon;
    this.downloadIcon = downloadIcon;
    this.playSpinner = playSpinner;
    this.playIcon = playIcon;
    this.durationText = durationText;
    this.tabLayout = tabLayout;
    this.ratingText = ratingText;
    this.closeIcon = closeIcon;
    this.toolbar = toolbar;
    this.episodesBinding = episodesBinding;
    this.viewPager = viewPager;
    this.retryButton = retryButton;
    this.pageSpinner = pageSpinner;
    this.pageProgress = pageProgress;
  }

  /**
   * Abstract, so what a view model does to the views is defined by the concrete subclass; null is
   * accepted.
   */
  public abstract void setViewModel(@Nullable ShowPagesViewModel viewModel);

  @NonNull
  public static ShowPagesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default binding component, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShowPagesActivityBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // No parent and no attachment: the root gets no container layout params, and the caller must
    // place it itself. The cast holds only if the runtime's binding for this layout ID extends
    // this class.
    return (ShowPagesActivityBinding)ViewDataBinding.inflateInternal(inflater, ResourceIds.show_pages_activity, null, false, component);
  }
}
