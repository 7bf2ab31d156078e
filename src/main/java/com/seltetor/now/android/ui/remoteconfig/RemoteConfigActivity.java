/*
 * Shows the remote-config fragment in a plain activity and adds it only on a fresh start, so a
 * recreated activity keeps the fragment the system restored. launch starts it from any Context
 * with no extras.
 */
package com.seltetor.now.android.ui.remoteconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.remoteconfig.RemoteConfigFragment;
import app.resources4.LayoutIds;
import app.resources4.ViewIds;

public class RemoteConfigActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.remote_config_activity);

        // Skipped on recreation so the restored fragment is not replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(ViewIds.container, RemoteConfigFragment.newInstance())
                    .commit();
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, RemoteConfigActivity.class);
        context.startActivity(intent);
    }
}
