/*
 * Hosts the alias editing fragment over a background image chosen by device type.
 */
package com.seltetor.now.android.ui.mobile.profiles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.network2.NetworkProvider;
import app.profiles.ProfileAliasEditFragment;
import app.resources3.DrawableIds;
import app.resources3.ResourceIds;
import app.resources3.ViewIds;

import com.seltetor.now.android.model.profiles.Profile;

/**
 * Activity for editing a profile's name
 */
public class ProfileAliasEditActivity extends AppCompatActivity {

  public static Intent createIntent(Activity activity, Profile profile) {
    Intent intent = new Intent(activity, ProfileAliasEditActivity.class);
    // Only the alias string is sent, under this key, rather than the whole profile.
    intent.putExtra("profile.alias.edit.fragment.alias", profile.getAlias());
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(ResourceIds.activity_alias_edit_profile);

    NetworkProvider networkProvider = NetworkProvider.INSTANCE;
    ImageView backgroundImageView = findViewById(ViewIds.profile_background);
    backgroundImageView.setVisibility(View.VISIBLE);
    // The settings store decides the artwork: tablets get the tablet background, and every other
    // device gets the mobile one.
    int backgroundResId = networkProvider.getSettingsStore().isTablet()
        ? DrawableIds.splash_spiral_background_tablet
        : DrawableIds.splash_spiral_background_mobile;
    backgroundImageView.setImageResource(backgroundResId);

    // The fragment is added only on a fresh start, because after recreation the fragment manager
    // restores the existing one and a second replace would discard it.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .replace(ViewIds.container, ProfileAliasEditFragment.newInstance())
          .commit();
    }
  }

}
