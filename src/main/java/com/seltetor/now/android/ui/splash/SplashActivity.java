/*
 * Adds a gated startup chain on top of the splash base. onCreate starts a Play Integrity check
 * through the injected DeviceInfoViewModel. A failed check shows a blocking full-screen error
 * whose OK finishes the activity; a passed check asks the GodzillaViewModel for its state. When
 * that reports available, the navigator opens that flow. Otherwise the activity observes the
 * SplashViewModel's state LiveData, and handleState turns each state into a dialog, a screen
 * launch or a base-class step whose result drives the next state.
 */
package com.seltetor.now.android.ui.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.ui.leanback.TvDateMessageActivity;
import com.google.android.gms.common.GoogleApiAvailability;
import com.multichoice.gotv.R;

import app.deviceinfo.DeviceInfoViewModel;
import app.ads.DialogHelper;
import app.injection.ServiceLocator;
import logging.TimberLogger;
import app.splash.SplashViewModelState;

import kotlin.Lazy;
import org.koin.java.KoinJavaComponent;

public class SplashActivity extends SplashBaseActivity {

    /**
     * Kept so the dialog's button bar and window can be adjusted after it is shown.
     */
    protected AlertDialog errorDialog;
    /**
     * Resolved from Koin on the first getValue call, not at construction.
     */
    private final Lazy<DeviceInfoViewModel> stateHolder = KoinJavaComponent.inject(DeviceInfoViewModel.class);


    // region Verification Code
    private void showVerificationError() {
        // The dialog is not cancelable, so only the OK button closes it, and that finishes the
        // activity.
        AlertDialog.Builder builder = DialogHelper.createBuilder(
                this,
                getString(R.string.verification_error_title),
                getString(R.string.verification_error_message)
        );

        builder.setNegativeButton(R.string.ok, (dialogInterface, i) -> onVerificationErrorDismissed(dialogInterface, i));
        errorDialog = builder.create();
        errorDialog.setCancelable(false);
        errorDialog.show();

        // Center the buttons and hide the spacer
        LinearLayout parent = (LinearLayout) errorDialog.getButton(AlertDialog.BUTTON_POSITIVE).getParent();

        parent.setGravity(Gravity.CENTER_HORIZONTAL);

        // Relies on the button bar's child order: child 1 is treated as the spacer and hidden so
        // the single button is centered.
        View leftSpacer = parent.getChildAt(1);
        leftSpacer.setVisibility(View.GONE);

        // The full-screen black window covers the splash layout behind the error.
        errorDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorDialog
                .getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    private void observeState() {
        // Requests the state first, then observes; the LiveData delivers its current value and
        // each later update to onSyncResult while the activity is started.
        statusHolder.getValue().fetchGodzillaState();

        statusHolder.getValue().getAvailable().observe(this, synced -> onSyncResult(synced));
    }

    private void onSyncResult(Boolean synced) {
        if(synced) {
            navigator.openGodzilla(this);
        } else {
            // Only in this branch does the splash state machine get an observer, so the states
            // below are handled only when the sync reports unavailable.
            observeAppState();
        }
    }

    private void handleState(SplashViewModelState stateData) {
        TimberLogger.info("new state: %s", stateData.getState());

        SplashViewModelState.SPLASH_STATE current = stateData.getState();
        // Each branch either acts now or waits; most actions end with a viewModel.notify call in
        // the base class, which lets the next state arrive here.
        switch (current) {

            // Error states
            case REALM_CHECK_REQUEST:
                showGenericError();
                break;

            // Animation states
            case FINISHED:
                // FINISHED and LOGIN_CHECK_REQUEST both wait for the splash animation's last frame
                // before reporting back.
                proceedAfterAnimation(current);
                break;

            case ANIMATION_CHECK_DONE:
                completeSplash();
                break;

            case FIRST_TIME_SYNC_CHECK_REQUEST:
                startLogin();
                break;

            case LOGIN_CHECK_REQUEST:
                proceedAfterAnimation(current);
                break;

            case LOGIN_CHECK_REQUEST_POST_ANIMATION:
                showLoginScreen();
                break;

            case PLAY_SERVICES_CHECK_ERROR_REQUEST:
                showPlayServicesError();
                break;
            case PLAY_SERVICES_CHECK_UPDATE_REQUEST:
                // For this state the data is the Play Services error code.
                showPlayServicesUpdate((Integer) stateData.getData());
                break;

            // Boolean data: the clock is not set automatically; the notice's result moves the chain on.
            case DATETIME_CHECK_DONE:
                // Null data means no notice is needed. Otherwise the TV date notice opens through
                // loginLauncher, whose result callback in the base class reports the notice as
                // displayed.
                if (stateData.getData() != null) {
                    loginLauncher.launch(new Intent(this, TvDateMessageActivity.class));
                }
                break;

            // Unhandled states
            case DATETIME_CHECK_REQUEST:
                break;

            // Flows
            case VERSION_CHECK_REQUEST:
                checkVersion();
                break;

            case PROFILE_EDIT_REQUEST:
                // 3 is the request code the base's onActivityResult maps to notifyProfileEdited.
                ServiceLocator.getContainer().getNavigator(this).selectProfile((Profile) stateData.getData(), 3);
                break;

            case PROFILE_CHECK_ERROR:
                Toast.makeText(this, SplashViewModelState.SPLASH_STATE.PROFILE_CHECK_ERROR.toString() + " - please implement", Toast.LENGTH_SHORT).show();
                break;

            case PROFILE_SELECTION_REQUEST:
                // 4 is the request code the base's onActivityResult maps to notifyProfileSelected
                // on RESULT_OK, and to finish otherwise.
                ServiceLocator.getContainer().getNavigator(this).showPageError(4);
                break;

            default:
                TimberLogger.info("State not handled explicitly: %s", current);
                break;
        }
    }

    private void onVerificationResult(Boolean verified) {
        if (!verified) {
            showVerificationError();
        } else {
            observeState();
        }
    }

    private void startVerification() {
        stateHolder.getValue().schedulePlayIntegrity();

        // Schedules the check, then observes its result with this activity as lifecycle owner.
        stateHolder.getValue().getPlayIntegrityStatus().observe(this, verified -> onVerificationResult(verified));
    }

    private void showPlayServicesError() {
        DialogInterface.OnClickListener listener = (dialogInterface, i) -> onPlayServicesErrorDismissed(dialogInterface, i);

        final String title = getString(R.string.google_play_service_unrecoverable_error_title);
        final String message = getString(R.string.google_play_service_unrecoverable_error_message);
        dialogHelper.showDialog(this, title, message, false, getString(R.string.dialog_exit), listener, null, null, null, null);
    }

    private void showPlayServicesUpdate(int errorCode) {
        DialogInterface.OnCancelListener listener = dialog -> onPlayServicesUpdateDismissed(dialog);

        // The third argument is the request code, 2, which the base's onActivityResult maps to
        // notifyPlayServicesNotificationShown. A null dialog means the error can't be resolved by
        // the user, so the exit-only error dialog is shown instead.
        Dialog googlePlayServicesErrorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, 2, listener);
        if (googlePlayServicesErrorDialog != null) {
            googlePlayServicesErrorDialog.show();
        } else {
            showPlayServicesError();
        }
    }
    // endregion

    public static void launch(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate must run first because it creates the view model, navigator and
        // loginLauncher that the verification chain uses later.
        startVerification();
    }

    @Override
    protected void openPlayStore() {
        TimberLogger.debug("Opening Play Store TvApp");
        // Builds the store page URL from this app's own package name; the base's update button
        // calls this just before finishing.
        final String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void onVerificationErrorDismissed(DialogInterface dialogInterface, int i) {
        finish();
    }

    private void onPlayServicesErrorDismissed(DialogInterface dialogInterface, int i) {
        finish();
    }

    private void onPlayServicesUpdateDismissed(DialogInterface dialogInterface) {
        finish();
    }

    private void observeAppState() {
        viewModel.getSplashStateLiveData().observe(this, stateData -> handleState(stateData));
    }
}
