/*
 * Hosts the settings screen: onCreate fetches the analytics client, inflates the layout and
 * applies the status bar color, background and toolbar through ViewUtils. The static deepLinkTask
 * serves the listed deep links by having the navigator build a task stack for this activity.
 * Permission results go to the superclass first and then to PermissionHelper. Every onStart
 * reports the screen to the tracking manager.
 */
package com.seltetor.now.android.ui.mobile.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import app.ads.ViewUtils;
import app.injection.ServiceLocator;
import app.playback3.AccountService;
import app.resources3.ResourceIds;

import com.airbnb.deeplinkdispatch.DeepLink;

import permissions.PermissionHelper;

import timber.log.Timber;

/**
 * Settings screen
 */
public class SettingsActivity extends AppCompatActivity {

    @Keep
    @DeepLink({"http://media.example/settings", "https://media.example/settings", "appscheme://media.example/settings",
            "http://media.example/settings/videoquality", "https://media.example/settings/videoquality", "appscheme://media.example/settings/videoquality",
            "http://media.example/appphone://{phone_number}", "https://media.example/appphone://{phone_number}", "appscheme://media.example/appphone://{phone_number}",
            "http://media.example/notifications/enable", "https://media.example/notifications/enable", "appscheme://media.example/notifications/enable"})
    public static TaskStackBuilder deepLinkTask(@NonNull final Context context, @NonNull final Bundle bundle) {
        return ServiceLocator.getContainer().getNavigator(context.getApplicationContext()).createTaskStack(
                SettingsActivity.class, bundle);
    }

    protected AccountService settings = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so settings is already non-null while the superclass restores
        // any saved state.
        settings = ServiceLocator.getContainer().getAnalyticsClient();
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activity_settings);
        ViewUtils.applyStatusBarColor(this);
        ViewUtils.setDstvBackground(this);
        ViewUtils.setupToolbar(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button, and returning true marks the item
        // as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Timber.d("onPause");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every return to the foreground, so both tracking calls repeat each time,
        // the second one with null metadata.
        ServiceLocator.getContainer().getTrackingManager().onTrackChanged("Settings");

        ServiceLocator.getContainer().getTrackingManager().onMetadataLoaded(null);
    }

    public static void start(@NonNull Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

}
