/*
 * Shows the reminders layout under a toolbar titled from the reminders string, reports "Manage
 * Reminders" to the tracking manager on every start, and is opened through the static launch
 * helper.
 */
package com.seltetor.now.android.ui.mobile.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.injection.ServiceLocator;

import app.resources3.ResourceIds;
import app.resources3.StringIds;

import app.ads.ViewUtils;

public class ManageRemindersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activity_manage_reminders);
        // The value returned by setupToolbar is given the reminders title.
        ViewUtils.setupToolbar(ManageRemindersActivity.this).setTitle(StringIds.reminders);
        ViewUtils.setDstvBackground(this);
    }

    public static void launch(Context context) {
        // No new-task flag is set, so context should be an Activity, as with the device management
        // screen.
        Intent i = new Intent(context, ManageRemindersActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ServiceLocator
                .getContainer()
                .getTrackingManager()
                .onScreenOpen("Manage Reminders");
    }
}
