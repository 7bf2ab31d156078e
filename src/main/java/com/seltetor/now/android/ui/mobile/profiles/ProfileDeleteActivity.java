/*
 * Hosts the profile delete fragment over a background image chosen by device type. It finishes
 * with a result as soon as the activity-scoped boolean state emits: true becomes RESULT_OK and
 * false becomes RESULT_CANCELED.
 */
package com.seltetor.now.android.ui.mobile.profiles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.network2.NetworkProvider;
import app.profiles.ProfileDeleteFragment;
import app.profiles2.BooleanStateViewModel;
import app.resources3.DrawableIds;
import app.resources3.ResourceIds;
import app.resources3.ViewIds;

import com.seltetor.now.android.model.profiles.Profile;

public class ProfileDeleteActivity extends AppCompatActivity
{

  public static Intent createIntent(Context context, Profile profile)
  {
    Intent intent = new Intent(context, ProfileDeleteActivity.class);
    intent.putExtra("arg_profile", profile);
    return intent;
  }

  /**
   * The Boolean is unboxed in the conditional, so the state must never be null.
   */
  private void finishWithResult(Boolean succcess)
  {
    setResult(succcess ? RESULT_OK : RESULT_CANCELED);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(ResourceIds.activity_profile_delete);

    NetworkProvider networkProvider = NetworkProvider.INSTANCE;
    ImageView backgroundImageView = findViewById(ViewIds.profile_background);
    backgroundImageView.setVisibility(View.VISIBLE);
    // The settings store decides the artwork: tablets get the tablet background, and every other
    // device gets the mobile one.
    int backgroundResId = networkProvider.getSettingsStore().isTablet() ?
        DrawableIds.splash_spiral_background_tablet :
        DrawableIds.splash_spiral_background_mobile;
    backgroundImageView.setImageResource(backgroundResId);

    // Adding the fragment only when there is no saved state avoids replacing the one the fragment
    // manager restores after recreation.
    if (savedInstanceState == null)
    {
      getSupportFragmentManager()
          .beginTransaction()
          .replace(ViewIds.container, ProfileDeleteFragment.newInstance())
          .commit();
    }

    ProfileDeleteActivity act = ProfileDeleteActivity.this;
    // The view model is scoped to this activity, so a fragment that obtains it from the activity
    // shares the same state. Each value it emits ends the activity with the matching result.
    new ViewModelProvider(this)
        .get(BooleanStateViewModel.class)
        .getState()
        .observe(this, state -> act.finishWithResult(state));
  }
}
