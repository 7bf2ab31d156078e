/*
 * Shows the terms and conditions layout, which onCreate inflates, and reports the screen to the
 * tracking manager on every onStart; start opens it with an explicit intent.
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
 * Activity to show the terms and conditions
 */
public class TermsAndConditionsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.activity_terms_and_conditions);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on each onStart, so coming back to this screen reports it again.
        ServiceLocator.getContainer().getTrackingManager().onScreenOpen("Terms and Conditions");
    }

    public static void start(@NonNull Context context) {
        context.startActivity(new Intent(context, TermsAndConditionsActivity.class));
    }
}
