/*
 * Hosts the FAQ screen from its layout, reports a screen view each time the activity starts, and
 * offers launch as a one-line way to open it.
 */
package com.seltetor.now.android.ui.mobile.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.injection.ServiceLocator;

import res.R;

public class FaqActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ServiceLocator.getContainer().getTrackingManager().onScreenOpen("Frequently Asked Questions");
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context.
     */
    public static void launch(final Context context) {
        final Intent intent = new Intent(context, FaqActivity.class);
        context.startActivity(intent);
    }
}
