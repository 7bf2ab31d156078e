/*
 * Holds direct references to the downloads screen's views without data binding. inflate builds the
 * layout and passes its root to bind. bind looks up six required children by id and fails with a
 * NullPointerException naming the first one it cannot find. The root itself must be a FrameLayout,
 * because bind casts it before building the holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.resources3.ResourceIds;
import app.resources3.ViewIds;

public final class DownloadsBinding {
  @NonNull
  public final ViewStub castMinicontroller;

  @NonNull
  public final AppBarLayout downloadsAppbarlayout;

  @NonNull
  public final TextView downloadsCurrentStatus;

  @NonNull
  public final ImageView dstvBackground;

  @NonNull
  public final TabLayout fragmentDownloadsTablayout;

  @NonNull
  public final ViewPager fragmentDownloadsViewpager;

  @NonNull
  private final FrameLayout rootView;

  /**
   * Assigns parameters to fields by position, in the order bind passes them, so keep both lists
   * aligned.
   */
  private DownloadsBinding(@NonNull FrameLayout rootView, @NonNull ViewStub appBar,
      @NonNull AppBarLayout background, @NonNull TextView currentStatus,
      @NonNull ImageView tabLayout, @NonNull TabLayout viewPager,
      @NonNull ViewPager miniControllerStub) {
    this.rootView = rootView;
    this.castMinicontroller = appBar;
    this.downloadsAppbarlayout = background;
    this.downloadsCurrentStatus = currentStatus;
    this.dstvBackground = tabLayout;
    this.fragmentDownloadsTablayout = viewPager;
    this.fragmentDownloadsViewpager = miniControllerStub;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params. When
    // attachToParent is true the view is added below, which needs a non-null parent.
    View root = inflater.inflate(ResourceIds.fragment_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the view that was missing. For example,
    // if the status text is absent, the message names the downloads_current_status resource.
    missingId: {
      id = ViewIds.cast_minicontroller;
      ViewStub appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.downloads_appbarlayout;
      AppBarLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = ViewIds.downloads_current_status;
      TextView currentStatus = ViewBindings.findChildViewById(rootView, id);
      if (currentStatus == null) {
        break missingId;
      }

      id = ViewIds.dstv_background;
      ImageView tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ViewIds.fragment_downloads_tablayout;
      TabLayout viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = ViewIds.fragment_downloads_viewpager;
      ViewPager miniControllerStub = ViewBindings.findChildViewById(rootView, id);
      if (miniControllerStub == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a FrameLayout.
      return new DownloadsBinding((FrameLayout) rootView, appBar, background, currentStatus,
          tabLayout, viewPager, miniControllerStub);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
