/*
 * Binds a playback settings screen: a ConstraintLayout with cancel and OK buttons, a ViewPager2
 * and a TabLayout. bind looks the four children up by ID in a fixed order, cancel, OK, pager,
 * tabs, and stops at the first one absent, throwing a NullPointerException that names its ID. Only
 * when all four exist is the binding built, and inflate always goes through bind, so a returned
 * binding has every field non-null.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.resources3.ResourceIds;
import app.resources3.ViewIds;

import com.google.android.material.tabs.TabLayout;

public final class PlaybackSettingsBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Button cancelButton;

  @NonNull public final Button okButton;

  @NonNull public final ViewPager2 viewPager;

  @NonNull public final TabLayout tabLayout;

  private PlaybackSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull Button okButton, @NonNull ViewPager2 viewPager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaybackSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; addView below attaches only on request
    // and then requires a non-null parent.
    View root = inflater.inflate(ResourceIds.fragment_playback_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaybackSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Example: if both buttons exist but the pager does not, the block breaks with id set to
    // playbackSettingsViewPager and the tab lookup never runs.
    missingId: {
      id = ViewIds.playbackSettingsCancelButton;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.playbackSettingsOkButton;
      Button okButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = ViewIds.playbackSettingsViewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = ViewIds.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new PlaybackSettingsBinding((ConstraintLayout) rootView, cancelButton, okButton,
          viewPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
