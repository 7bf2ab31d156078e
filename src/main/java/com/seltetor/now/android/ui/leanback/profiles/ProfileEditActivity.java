/*
 * Hosts the TV profile-edit screen, with two ways in. createIntent hands the caller an Intent to
 * start, while startForResult builds the same Intent and starts it with a request code so the
 * caller's onActivityResult receives the outcome. onCreate inflates the layout and places
 * ProfileEditFragment in the container.
 */
package com.seltetor.now.android.ui.leanback.profiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seltetor.now.android.model.profiles.Profile;

import app.profile.ui.ProfileEditFragment;
import app.resources7.LayoutIds;
import app.resources7.ViewIds;

/**
 * @see ProfileEditFragment
 */
public class ProfileEditActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, Profile profile) {
        Intent intent = new Intent(context, ProfileEditActivity.class);
        intent.putExtra("arg_profile", profile);
        return intent;
    }

    public static void startForResult(Activity activity, Profile profile, int requestCode) {
        Intent intent = new Intent(activity, ProfileEditActivity.class);
        // Uses the same "arg_profile" key as createIntent, so both launch paths deliver the
        // Profile identically to whatever reads it.
        intent.putExtra("arg_profile", profile);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_tv_profile_edit);
        // Only on first creation, since after recreation the fragment manager restores the
        // existing fragment.
        if(savedInstanceState == null) {
            getSupportFragmentManager()
                .beginTransaction()
                .replace(ViewIds.container, ProfileEditFragment.newInstance())
                .commitNow();
        }
    }
}
