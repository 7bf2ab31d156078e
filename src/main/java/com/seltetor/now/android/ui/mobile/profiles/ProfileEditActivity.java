/*
 * Hosts the profile edit fragment over a background image chosen by device type. It can be started
 * for a result and refreshes the profile list each time it starts.
 */
package com.seltetor.now.android.ui.mobile.profiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.profiles.ProfileEditFragment;
import app.resources3.DrawableIds;
import app.resources3.ResourceIds;
import app.resources3.ViewIds;

import com.seltetor.now.android.model.profiles.Profile;

/**
 * Activity for editing a profile
 */
public class ProfileEditActivity extends AppCompatActivity {

  public static Intent createIntent(Context context, Profile profile) {
    Intent intent = new Intent(context, ProfileEditActivity.class);
    // The whole profile goes under arg_profile, the same key startForResult uses.
    intent.putExtra("arg_profile", profile);
    return intent;
  }

  public static void startForResult(Activity activity, Profile profile, int requestCode) {
    Intent intent = new Intent(activity, ProfileEditActivity.class);
    intent.putExtra("arg_profile", profile);
    // The outcome returns to the caller's onActivityResult with this requestCode.
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(ResourceIds.activity_edit_profile);

    NetworkProvider networkProvider = NetworkProvider.INSTANCE;
    ImageView backgroundImageView = findViewById(ViewIds.profile_background);
    backgroundImageView.setVisibility(View.VISIBLE);
    // The settings store decides the artwork: tablets get the tablet background, and every other
    // device gets the mobile one.
    int backgroundResId = networkProvider.getSettingsStore().isTablet() ?
        DrawableIds.splash_spiral_background_tablet :
        DrawableIds.splash_spiral_background_mobile;
    backgroundImageView.setImageResource(backgroundResId);

    // Adding the fragment only on a fresh start keeps the instance the fragment manager restores
    // after recreation.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .replace(ViewIds.container, ProfileEditFragment.newInstance())
          .commit();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Fetches the profiles and keeps only completion, discarding the list itself. onErrorComplete
    // turns any failure into completion, so a failed fetch passes silently. The subscription is
    // fire-and-forget and independent of the activity lifecycle.
    ServiceLocator.getContainer().getProfileRepository().getProfiles().ignoreElement().onErrorComplete().subscribe();
  }
}
