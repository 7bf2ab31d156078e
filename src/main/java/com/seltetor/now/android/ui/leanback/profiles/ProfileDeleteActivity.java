/*
 * Hosts the TV profile-delete screen. createIntent packs the Profile under "arg_profile", and
 * onCreate adds the delete fragment and observes an activity-scoped BooleanStateViewModel. When
 * that state emits, onDeleteResult maps true to RESULT_OK and false to RESULT_CANCELED, then
 * closes the activity.
 */
package com.seltetor.now.android.ui.leanback.profiles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.seltetor.now.android.model.profiles.Profile;

import app.profiles2.BooleanStateViewModel;
import app.profile.ui.ProfileDeleteFragment;
import app.resources7.LayoutIds;
import app.resources7.ViewIds;

/**
 * @see ProfileDeleteFragment
 */
public class ProfileDeleteActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, Profile profile) {
        Intent intent = new Intent(context, ProfileDeleteActivity.class);
        intent.putExtra("arg_profile", profile);
        return intent;
    }


    private void onDeleteResult(Boolean result) {
        setResult(result ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_tv_profile_delete);
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing fragment and a second replace would build a fresh one.
        if(savedInstanceState == null) {
            getSupportFragmentManager()
                .beginTransaction()
                .replace(ViewIds.container, ProfileDeleteFragment.newInstance())
                .commitNow();
        }

        // ViewModelProvider(this) scopes the ViewModel to the activity, so it survives
        // configuration changes, and any fragment asking for the activity scope gets this same
        // instance.
        BooleanStateViewModel viewModel = new ViewModelProvider(this).get(BooleanStateViewModel.class);
        viewModel.getState().observe(this, this::onDeleteResult);
    }
}
