/*
 * Hosts the profile selection fragment over a background image chosen by device type. It is always
 * started for a result and can force edit mode through an extra. Back presses close it only when
 * the fragment reports an error.
 */
package com.seltetor.now.android.ui.mobile.profiles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.network2.NetworkProvider;
import app.profiles.ProfileSelectionFragment;
import app.resources3.DrawableIds;
import app.resources3.ResourceIds;
import app.resources3.ViewIds;

/**
 * Activity for choosing a profile from a list
 */
public class ProfileSelectionActivity extends AppCompatActivity {

  /**
   * Start for a result, with the ability to force the profile in edit mode
   */
  public static void startForResultWithEditMode(Activity activity, int requestCode, boolean forcedEditMode) {
    Intent intent = new Intent(activity, ProfileSelectionActivity.class);
    // The flag goes under the fragment-prefixed key; it is false whenever the activity is opened
    // through start.
    intent.putExtra("arg_profile_selection_fragment_forced_edit_mode", forcedEditMode);
    activity.startActivityForResult(intent, requestCode);
  }

  public static void start(Activity activity, int requestCode) {
    // Shorthand for startForResultWithEditMode with edit mode off, so this entry also expects a
    // result under requestCode.
    ProfileSelectionActivity.startForResultWithEditMode(activity, requestCode, false);
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is never called, so back does nothing unless the fragment exists and
    // hasError returns true. Then the activity finishes, and the caller sees RESULT_CANCELED
    // unless a result was set.
    ProfileSelectionFragment profileSelectionFragment = (ProfileSelectionFragment) getSupportFragmentManager().findFragmentById(ViewIds.container);
    if (profileSelectionFragment != null && profileSelectionFragment.hasError()) {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(ResourceIds.activity_select_profile);

    NetworkProvider networkProvider = NetworkProvider.INSTANCE;
    ImageView backgroundImageView = findViewById(ViewIds.profile_background);
    backgroundImageView.setVisibility(View.VISIBLE);
    // The settings store decides the artwork: tablets get the tablet background, and every other
    // device gets the mobile one.
    int backgroundResId = networkProvider.getSettingsStore().isTablet() ?
        DrawableIds.splash_spiral_background_tablet :
        DrawableIds.splash_spiral_background_mobile;
    backgroundImageView.setImageResource(backgroundResId);

    // The fragment is added only on a fresh start, so the instance restored after recreation is
    // kept.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction().replace(ViewIds.container, ProfileSelectionFragment.newInstance()).commit();
    }
  }
}
