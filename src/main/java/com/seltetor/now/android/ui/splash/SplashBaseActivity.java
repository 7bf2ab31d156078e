/*
 * Supplies the shared splash machinery: the layout with its Lottie animation, the navigator, the
 * SplashViewModel, and the handling that reports outcomes back to it. Subclasses react to states
 * by calling the protected steps here. Each step either opens another screen or calls a
 * viewModel.notify method so the view model can emit the next state. Outcomes come back two ways:
 * onActivityResult dispatches on the request code, and loginLauncher's callback reports the
 * date-time notice as shown. onDestroy dismisses any dialog still open.
 */
package com.seltetor.now.android.ui.splash;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.seltetor.now.android.repository.worker.WorkScheduler;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import com.multichoice.gotv.R;

import app.ads.AppNavigator;
import app.ads.DialogHelper;
import app.injection.ServiceLocator;
import logging.TimberLogger;
import app.network2.NetworkProvider;
import settings.SettingsRepository;
import app.splash.SplashViewModel;
import app.splash.SplashViewModelState;
import godzilla2.GodzillaViewModel;

import kotlin.Lazy;
import org.koin.java.KoinJavaComponent;

public abstract class SplashBaseActivity extends AppCompatActivity {

    /**
     * Created anew by each checkVersion call; shared with dismissVersionDialog and the dialog's
     * listeners.
     */
    private Dialog versionDialog;
    /**
     * Captured once in onCreate; completeSplash checks login again instead of using it.
     */
    protected boolean wasLoggedIn;

    public LottieAnimationView animationView;
    /**
     * Registered in onCreate, since the Activity Result API requires registration before the
     * activity is started.
     */
    protected ActivityResultLauncher<Intent> loginLauncher;

    protected AppNavigator navigator;

    protected DialogHelper dialogHelper = new DialogHelper();
    protected SplashViewModel viewModel;
    /**
     * Package-private and lazily injected from Koin; SplashActivity uses it to query the Godzilla
     * state.
     */
    Lazy<GodzillaViewModel> statusHolder = KoinJavaComponent.inject(GodzillaViewModel.class);

    /**
     * Set from "is_deep_link_flag"; when true and the user is logged in, completeSplash returns
     * RESULT_OK instead of opening home.
     */
    protected boolean fromDeepLink = false;

    // region UI Logic

    private void onAnimationFinished(final SplashViewModelState.SPLASH_STATE current, final ValueAnimator valueAnimator) {
        if (valueAnimator.getAnimatedFraction() == 1f) {
            TimberLogger.debug("Animation complete");
            viewModel.notifyAnimationState(current);
        }
    }

    /**
     * Later closes the dialog and reports the update as skipped, so the splash chain goes on.
     */
    private void onLaterClicked(final View view) {
        dismissVersionDialog();
        viewModel.notifyVersionUpdateSkipped();
    }

    /**
     * Update opens the store and ends the splash, so the chain does not go on.
     */
    private void onUpdateClicked(final View view) {
        dismissVersionDialog();
        openPlayStore();
        finish();
    }

    protected abstract void openPlayStore();

    protected void checkVersion() {
        SettingsRepository settingsRepository = NetworkProvider.INSTANCE.getSettingsStore();

        String versionType = settingsRepository.getVersionStatus();
        // A "CURRENT" status in any letter case shows no dialog and reports the check as done at
        // once.
        if (versionType.equalsIgnoreCase("CURRENT")) {
            TimberLogger.warn("Unexpected state current version is already up to date");
            viewModel.notifyVersionCheckDone();
            return;
        }

        String title = settingsRepository.getVersionTitle();
        String message = settingsRepository.getVersionMessage();

        final boolean isDrmSupported = NetworkProvider.INSTANCE.getDeviceInfoService().isDrmSupported();

        versionDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        // Devices that report DRM support get the TV layout, and the update button takes focus
        // there.
        int layout = isDrmSupported ? R.layout.version_check_dialog_tv : R.layout.version_check_dialog;

        versionDialog.setContentView(layout);

        TextView closeTitle = versionDialog.findViewById(R.id.title);
        TextView closeMessage = versionDialog.findViewById(R.id.message);
        Button updateButton = versionDialog.findViewById(R.id.update);
        Button laterButton = versionDialog.findViewById(R.id.later);

        closeTitle.setText(title);
        closeMessage.setText(message);

        laterButton.setVisibility(View.VISIBLE);

        laterButton.setOnClickListener(createLaterListener());
        updateButton.setOnClickListener(createUpdateListener());
        // false means cancelling with back is treated like Later, not as a reason to finish.
        versionDialog.setOnCancelListener(createCancelListener(false));

        if (isDrmSupported) {
            updateButton.requestFocus();
        }

        if (!versionDialog.isShowing()) {
            versionDialog.show();
        }
    }

    /**
     * If the animation has already stopped the state is reported now; otherwise reporting waits
     * for its last frame.
     */
    protected void proceedAfterAnimation(final SplashViewModelState.SPLASH_STATE current) {
        if (!animationView.isAnimating()) {
            TimberLogger.debug("Animation Status not animating");
            viewModel.notifyAnimationState(current);
        } else {
            animationView.addAnimatorUpdateListener(valueAnimator -> onAnimationFinished(current, valueAnimator));
        }
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    protected void dismissVersionDialog() {
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        TimberLogger.info("requestCode: %s, resultCode: %s", requestCode, resultCode);

        // Codes: 5432 is login, 5434 the first-time screen from startLogin, 2 the Play Services
        // dialog, 3 profile editing, 4 profile selection. Other codes and other login result codes
        // are ignored.
        if (requestCode == 5432) {
            switch (resultCode) {
                case RESULT_OK:
                    TimberLogger.verbose("STATE_LOGIN_SUCCESS");
                    viewModel.notifyLoggedIn();
                    break;

                case RESULT_CANCELED:
                    TimberLogger.verbose("STATE_LOGIN_CANCELLED");
                    finish();
                    break;

                case 2:
                    TimberLogger.verbose("STATE_LOGIN_ERROR");
                    if (data != null) {
                        // The login screen's "error" extra is formatted into the message; with no
                        // data a generic login error is shown. Either way the activity then
                        // finishes.
                        showLoginError(getString(R.string.login_error_with_error_code, data.getStringExtra("error")));
                    } else {
                        showLoginError(getString(R.string.login_error));
                    }
                    break;
            }
        } else if (requestCode == 5434) {
            // Reported whatever the result code was.
            viewModel.notifyFirstTimeDone();
        } else if (requestCode == 2) {
            viewModel.notifyPlayServicesNotificationShown();

            TimberLogger.debug("Result code: %s", resultCode);
        } else if (requestCode == 3) {
            viewModel.notifyProfileEdited();
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                viewModel.notifyProfileSelected();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catch_up_splash);

        animationView = findViewById(R.id.animationView);

        DeviceInfoServiceApi deviceInfoService = NetworkProvider.INSTANCE.getDeviceInfoService();
        navigator = new AppNavigator(this, deviceInfoService, getSupportFragmentManager());

        final Intent intent = getIntent();
        if (intent != null && intent.hasExtra("is_deep_link_flag")) {
            fromDeepLink = intent.getBooleanExtra("is_deep_link_flag", false);
        }

        // Scoped to this activity, so the same view model instance is kept across configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);

        wasLoggedIn = ServiceLocator.getContainer().getAnalyticsClient().isLoggedIn();

        // Menu sync is scheduled only for a user who was already logged in at creation.
        if (wasLoggedIn) {
            WorkScheduler.Companion.scheduleMenuSync();
        }

        // Every result from this launcher, whatever its code, is reported as the date-time notice
        // displayed; SplashActivity uses it for TvDateMessageActivity.
        loginLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onLoginResult(result));
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before destruction so no dialog window outlives the activity.
        dialogHelper.dismissDialog();
        dismissVersionDialog();
        super.onDestroy();
    }

    // endregion

    // region Login Flow

    protected void startLogin() {
        // 5434 matches the onActivityResult branch that calls notifyFirstTimeDone.
        navigator.shareWithActivity(this, 5434);
    }

    protected void showLoginError(String error) {
        TimberLogger.severe(error);
        // Uses the application context so the toast can still show after the activity finishes.
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();

        finish();
    }
    // endregion

    // region Error handling

    protected void showLoginScreen() {
        navigator.showRateDialog(this);
    }

    protected void showGenericError() {
        // Pressing OK asks the view model to clear app data.
        DialogInterface.OnClickListener listener = (dialogInterface, i) -> onGenericErrorDismissed(dialogInterface, i);

        final String title = getString(R.string.error_generic_title);
        final String message = getString(R.string.error_clear_app_data_request);
        dialogHelper.showDialog(this, title, message, false, getString(R.string.ok), listener, null, null, null, null);
    }

    protected void completeSplash() {
        // Login is checked again here, so a deep-link launch while logged out still opens home.
        if (fromDeepLink && ServiceLocator.getContainer().getAnalyticsClient().isLoggedIn()) {
            setResult(RESULT_OK);
            finish();
        } else {
            navigator.openHome();
            finish();
        }
    }
    // endregion

    // region Listeners

    private void onLoginResult(ActivityResult result) {
        viewModel.notifyDateTimeNotificationDisplayed();
    }

    private void onGenericErrorDismissed(DialogInterface dialogInterface, int i) {
        viewModel.notifyClearAppData();
    }

    /**
     * The flag is copied into the listener when it is created. true finishes the activity; false
     * reports the update as skipped, as checkVersion asks.
     */
    protected DialogInterface.OnCancelListener createCancelListener(final boolean finishOnCancel) {
        return new DialogInterface.OnCancelListener() {
            private boolean shouldFinish;

            {
                shouldFinish = finishOnCancel;
            }

            @Override
            public void onCancel(final DialogInterface dialog) {
                dismissVersionDialog();

                if (shouldFinish) {
                    finish();
                } else {
                    viewModel.notifyVersionUpdateSkipped();
                }
            }
        };
    }

    protected View.OnClickListener createLaterListener() {
        return view -> onLaterClicked(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected View.OnClickListener createUpdateListener() {
        return view -> onUpdateClicked(view);
    }

    // endregion

}
