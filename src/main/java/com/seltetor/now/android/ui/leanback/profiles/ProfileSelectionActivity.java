/*
 * Hosts the TV profile-selection screen, started only for a result through startForResult, and
 * places ProfileSelectionFragment in the container.
 */
package com.seltetor.now.android.ui.leanback.profiles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.profile.ui.ProfileSelectionFragment;
import app.resources7.LayoutIds;
import app.resources7.ViewIds;

public class ProfileSelectionActivity extends AppCompatActivity {

    /**
     * The requestCode comes back unchanged in the caller's onActivityResult, so the caller can
     * tell this result apart from others.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ProfileSelectionActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_tv_profile_selection);
        // Skipped on recreation, where the restored fragment is reused.
        if(savedInstanceState == null) {
            getSupportFragmentManager()
                .beginTransaction()
                .replace(ViewIds.container, ProfileSelectionFragment.newInstance())
                .commitNow();
        }
    }
}
