/*
 * Shows the third party technologies layout, which onCreate inflates, and reports the screen to
 * the tracking manager on every onStart; start opens it with an explicit intent.
 */
package com.seltetor.now.android.ui.mobile.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.injection.ServiceLocator;
import app.resources3.ResourceIds;

/**
 * Activity to show the third party technologies
 */
public class ThirdPartyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.activity_third_party);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on each onStart, so coming back to this screen reports it again.
        ServiceLocator.getContainer().getTrackingManager().onScreenOpen("Third Party Technologies");
    }

    public static void start(@NonNull Context context) {
        context.startActivity(new Intent(context, ThirdPartyActivity.class));
    }
}
