/*
 * Opens the device's mail app with a prefilled feedback message and then closes itself. onCreate
 * runs sendFeedbackEmail straight away, which gathers the device ID, access token, app version and
 * build details into the message body, starts the send intent and records the feedback; finish()
 * follows whether or not a mail client was found.
 */
package com.seltetor.now.android.ui.mobile.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.seltetor.now.settings.repository.DeviceInfoServiceApi;

import app.playback3.AccountService;
import common.R;
import feedback.FeedbackHandler;
import app.injection.ServiceLocator;
import timber.log.Timber;
import app.network2.NetworkProvider;
import permissions.PermissionHelper;
import app.ads.DeviceInfo;

public class ContactUsActivity extends PreferenceActivity {

    private void sendFeedbackEmail() {
        // Stays "N/A" when the DRM device ID can't be read, so the email is still built and sent.
        String deviceId = "N/A";
        try {
            deviceId = NetworkProvider.INSTANCE.getDeviceInfoService().getDeviceId();
        } catch (DeviceInfoServiceApi.DrmDeviceIdException e) {
            Timber.i(e, "failed to get device id");
        }
        try {
            final AccountService session = ServiceLocator.getContainer().getAnalyticsClient();
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);

            // set type to 'email'
            emailIntent.setType("message/rfc822");
            // add recipient email address
            emailIntent.putExtra(
                    Intent.EXTRA_EMAIL, new String[] {getString(R.string.contact_us_email_address)});
            // set subject
            emailIntent.putExtra(
                    Intent.EXTRA_SUBJECT, getString(R.string.dstv_now_like_to_provide_feedback));

            String accessToken = session.getAccessToken();

            // TextUtils.isEmpty covers both a null and an empty token, so either is written as
            // "N/A".
            if (TextUtils.isEmpty(accessToken)) {
                accessToken = "N/A";
            }

            final DeviceInfo info = new DeviceInfo(getApplicationContext());
            // The format resource must take its seven arguments in this order: token, app version,
            // device ID, hardware serial, model, incremental build version, and the DeviceInfo
            // text.
            final String emailText = String.format(
                    getString(R.string.contact_us_email_structure),
                    accessToken,
                    NetworkProvider.INSTANCE
                            .getSettingsStore()
                            .getAppVersion(),
                    deviceId,
                    Build.SERIAL,
                    Build.MODEL,
                    Build.VERSION.INCREMENTAL,
                    info.toString());

            emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
            startActivity(emailIntent);
            // Runs only when startActivity did not throw, so feedback is recorded just after a
            // mail activity was started.
            new FeedbackHandler().handle(this, true);
        } catch (ActivityNotFoundException ex) {
            // When no installed app handles the send intent, the user gets a long toast instead.
            Toast.makeText(
                            ContactUsActivity.this,
                            getString(R.string.contact_us_no_mail_clients),
                            Toast.LENGTH_LONG)
                    .show();
        }
        // Runs on both paths, so this activity never stays on screen; it exists only to launch the
        // email.
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendFeedbackEmail();
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ServiceLocator.getContainer().getTrackingManager().onScreenOpen("Contact Us");
    }
}
