/*
 * Holds references to the views of a catch-up show-pages screen, plus the view model bound to
 * them, as an abstract data-binding base class. A concrete subclass passes every view into the
 * constructor, which stores them in final fields, so the references stay fixed for the life of the
 * binding. Callers then supply data through setViewModel, whose body lives in the subclass. The
 * screen carries several progress indicators of two kinds, plain ProgressBar and
 * CircularProgressBar, together with a collapsing app bar, a toolbar, a list and a retry button.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.seltetor.now.android.ui.mobile.catchup.showpages.ShowPagesViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public abstract class CatchupShowPagesBinding extends ViewDataBinding {

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This field is protected and not final so that a subclass can store the model passed to
   * setViewModel. It stays null until a model is set.
   */
  protected ShowPagesViewModel viewModel;
  @NonNull
  public final ImageView heroImage;
  @NonNull
  public final ImageView logoImage;
  @NonNull
  public final CircularProgressBar loadingIndicator;
  @NonNull
  public final ImageView closeIcon;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final AppBarLayout appBarLayout;
  @NonNull
  public final ImageView backdropImage;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;
  @NonNull
  public final TextView descriptionText;
  @NonNull
  public final View divider;
  @NonNull
  public final ImageView playIcon;
  @NonNull
  public final ImageView favoriteIcon;
  @NonNull
  public final ImageView shareIcon;
  @NonNull
  public final ImageView downloadIcon;
  @NonNull
  public final TextView episodeText;
  @NonNull
  public final TextView seasonText;
  @NonNull
  public final ImageView menuIcon;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final Button retryButton;
  @NonNull
  public final CircularProgressBar pageProgressBar;
  @NonNull
  public final ProgressBar footerProgressBar;

  /**
   * The binding component, root view and local field count go straight to ViewDataBinding. Every
   * other argument is annotated non-null and is stored unchanged in the public field of the same
   * name.
   */
  protected CatchupShowPagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull ImageView heroImage, @NonNull ImageView logoImage,
      @NonNull CircularProgressBar loadingIndicator, @NonNull ImageView closeIcon,
      @NonNull TextView titleText, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView backdropImage, @NonNull TextView subtitleText,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView descriptionText,
      @NonNull View divider, @NonNull ImageView playIcon, @NonNull ImageView favoriteIcon,
      @NonNull ImageView shareIcon, @NonNull ImageView downloadIcon, @NonNull TextView episodeText,
      @NonNull TextView seasonText, @NonNull ImageView menuIcon, @NonNull Toolbar toolbar,
      @NonNull Button retryButton, @NonNull CircularProgressBar pageProgressBar,
      @NonNull ProgressBar footerProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.heroImage = heroImage;
    this.logoImage = logoImage;
    this.loadingIndicator = loadingIndicator;
    this.closeIcon = closeIcon;
    this.titleText = titleText;
    this.appBarLayout = appBarLayout;
    this.backdropImage = backdropImage;
    this.subtitleText = subtitleText;
    this.collapsingToolbar = collapsingToolbar;
    this.descriptionText = descriptionText;
    this.divider = divider;
    this.playIcon = playIcon;
    this.favoriteIcon = favoriteIcon;
    this.shareIcon = shareIcon;
    this.downloadIcon = downloadIcon;
    this.episodeText = episodeText;
    this.seasonText = seasonText;
    this.menuIcon = menuIcon;
    this.toolbar = toolbar;
    this.retryButton = retryButton;
    this.pageProgressBar = pageProgressBar;
    this.footerProgressBar = footerProgressBar;
  }

  /**
   * The parameter is marked nullable, so any implementation must accept null as a way to clear the
   * bound model.
   */
  public abstract void setViewModel(
      @Nullable ShowPagesViewModel viewModel);
}
