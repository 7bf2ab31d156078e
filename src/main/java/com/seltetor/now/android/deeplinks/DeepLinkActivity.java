/*
 * Resolves an incoming deep link, using a login round trip when needed. onCreate either dispatches
 * at once or starts SplashActivity through an activity-result launcher, whose result re-enters
 * dispatchDeepLink on success. A failed dispatch asks Firebase Dynamic Links for a pending link,
 * swaps it into the activity's intent and dispatches again, up to a fixed retry count, before
 * falling back to plain splash.
 */
package com.seltetor.now.android.deeplinks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.deeplinkdispatch.DeepLinkResult;
import com.seltetor.now.android.ui.splash.SplashActivity;
import com.multichoice.gotv.R;

import app.injection.ServiceLocator;

import app.resources3.DeepLinkRegistry;

import app.network2.NetworkProvider;

import logging.TimberLogger;

import dispatch.DeepLinkDispatcher;
import dispatch.RegistryLoader;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

/**
 * Activity that dispatches incoming deep links, going through the splash/login
 * flow first when the user is not logged in.
 */
public class DeepLinkActivity extends AppCompatActivity {
    /**
     * Caps dynamic-link lookups: dispatch fails with retryCount 0 and 1, so two lookups run; a
     * third failure finds 2 >= 2 and opens splash instead, giving at most three dispatch attempts.
     */
    private static final int RETRY_COUNT = 2;
    private int retryCount = 0;

    private ActivityResultLauncher<Intent> loginLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TimberLogger.debug("Deep Link Activity started.");
        // Must run during onCreate, before startSplash uses the launcher; AndroidX requires result
        // launchers to be registered before the activity is started.
        registerLoginLauncher();

        if (ServiceLocator.getContainer().getAnalyticsClient().isLoggedIn()) {
            dispatchDeepLink();
        } else {
            startSplash();
        }
    }

    private void registerLoginLauncher() {
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLoginResult);
    }

    private void startSplash() {
        Intent splashIntent = new Intent(this, SplashActivity.class);
        // Launched through loginLauncher, so the splash result comes back to onLoginResult.
        splashIntent.putExtra("is_deep_link_flag", true);
        loginLauncher.launch(splashIntent);
    }

    /**
     * Dispatches the deep link carried by the current intent.
     */
    private void dispatchDeepLink() {
        // Without a stored user id the splash/login flow has to run first.
        if (TextUtils.isEmpty(NetworkProvider.INSTANCE.getSettingsStore().getProfileId())) {
           startSplash();
            return;
        }
        // A fresh dispatcher reads the activity's current intent, so data set by
        // onDynamicLinkSuccess is what gets matched on a retry.
        DeepLinkDispatcher deepLinkDispatcher = new DeepLinkDispatcher(new RegistryLoader(), new DeepLinkRegistry());
        DeepLinkResult deepLinkResult = deepLinkDispatcher.dispatchFrom(this);
        boolean successful = deepLinkResult.isSuccessful();
        if (!successful) {
            TimberLogger.info("Deep link unsuccessful: %s", deepLinkResult.error());
            // Unmatched links may be Firebase dynamic links whose target must be fetched first.
            retryDynamicLink();
        } else {
            TimberLogger.debug("Deeplink: [%s]", deepLinkResult.uriString());
            finish();
        }
    }

    private void launchSplashAndFinish() {
        // Started directly rather than through the launcher, so no result returns here.
        SplashActivity.launch(this);
        finish();
    }

    private void retryDynamicLink() {
        if (retryCount >= RETRY_COUNT) {
           launchSplashAndFinish();
           return;
        }

        retryCount++;

        // Listeners are bound to this activity, so the Tasks API drops them when the activity
        // stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, this::onDynamicLinkSuccess)
                .addOnFailureListener(this, this::onDynamicLinkFailure);
    }

    private void onDynamicLinkSuccess(PendingDynamicLinkData pendingLink) {
        // With no pending link, the original intent data is kept; dispatch still runs again and
        // the attempt still counts toward the limit.
        Uri pendingDynamicLinkDataReceived = pendingLink != null ? pendingLink.getLink() : null;
        Intent updatedIntent = getIntent();

        if (pendingDynamicLinkDataReceived != null) {
            TimberLogger.debug("DynamicDeeplink: [%s]", pendingDynamicLinkDataReceived.toString());
            updatedIntent.setData(pendingDynamicLinkDataReceived);
        }

        setIntent(updatedIntent);
        dispatchDeepLink();
    }

    private void onDynamicLinkFailure(Exception exception) {
        // A lookup failure skips any remaining retries.
        launchSplashAndFinish();
        TimberLogger.errorWithCause(exception, "Error when handling dynamic link");
    }

    private void onLoginResult(ActivityResult activityResult) {
        // Any result code other than the three handled leaves the activity open without action.
        switch (activityResult.getResultCode()){
            case RESULT_OK:
                TimberLogger.info("STATE_LOGIN_SUCCESS");
                // Runs the profile-id check again, so an empty id after login restarts splash.
                dispatchDeepLink();
                break;
            case RESULT_CANCELED:
                TimberLogger.info("STATE_LOGIN_CANCELLED");
                finish();
                break;
            case 2:
                TimberLogger.info("STATE_LOGIN_ERROR");
                if (activityResult.getData() != null) {
                    String error = activityResult.getData().getStringExtra("error");
                    showLoginError(getString(R.string.login_error_with_error_code, error));
                } else {
                    showLoginError(getString(R.string.login_error));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every login error path logs, shows a long toast and closes the activity.
     */
    private void showLoginError(String errorMessage) {
        TimberLogger.error("Error logging in (DeepLink Dispatcher): %s", errorMessage);
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        finish();
    }
}
