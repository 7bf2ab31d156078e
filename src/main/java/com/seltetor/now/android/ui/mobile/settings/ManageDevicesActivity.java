/*
 * Shows the device management layout with the app background and toolbar, forwards permission
 * results and reports "Manage Devices" to the tracking manager when it starts. Other screens open
 * it through the static launch helper.
 */
package com.seltetor.now.android.ui.mobile.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.injection.ServiceLocator;

import app.resources3.ResourceIds;

import app.ads.ViewUtils;

import permissions.PermissionHelper;

/**
 * Screen hosting device management. Permission results are forwarded to PermissionHelper, and
 * each start is tracked.
 */
public class ManageDevicesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.activity_manage_devices);
        ViewUtils.setDstvBackground(this);
        ViewUtils.setupToolbar(this);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after super so PermissionHelper receives every permission result for this
        // screen.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity; the settings fragment
     * passes its own activity.
     */
    public static void launch(Context context) {
        Intent i = new Intent(context, ManageDevicesActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onStart() {
        // onStart also runs when the screen comes back to the foreground, so each return is
        // reported again.
        super.onStart();
        ServiceLocator
                .getContainer()
                .getTrackingManager()
                .onScreenOpen("Manage Devices");
    }
}
