/*
 * Offers a choice between locking kids mode with a PIN and skipping it, then opens the kids home
 * screen. Enabling goes straight to PIN creation when the intent says the user is logged in;
 * otherwise it launches login first, and a successful login then opens PIN creation. A successful
 * PIN result logs whether the PIN was enabled and opens the kids home, while skipping shows a
 * toast and opens it at once. Both launchers are registered in onCreate, and a pending login is
 * restarted in onResume and survives recreation through saved state.
 */
package com.seltetor.now.android.ui.mobile.kids;

import timber.log.Timber;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.seltetor.now.android.presentation.widgets.SquishyButton;
import com.seltetor.now.android.ui.mobile.BaseActivity;
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;
import com.seltetor.now.android.ui.mobile.settings.kids.KidsPinActivity;

import analytics.player.TrackingSection;
import app.animation.PressAnimator;
import app.base.AppConstants;
import app.injection.ServiceLocator;
import app.kids.KidsStickerAnimator;
import app.ads.PinHelper;
import app.network2.NetworkProvider;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;
import app.playback3.PlayerListener;

/**
 * Screen that shown when kids mode is enabled
 */

public class KidsWelcomeActivity extends BaseActivity {

    protected ActivityResultLauncher<Intent> loginLauncher;
    protected ActivityResultLauncher<Intent> pinLauncher;
    /**
     * Set while the login screen is open, and onResume relaunches login if it is still set.
     * Activity results arrive before onResume, so a finished login has already cleared it by then.
     */
    private boolean loginPending;
    private boolean pinPromptPending;
    /**
     * If true, then on enable pin click we will jump straight to pin creation activity instead of login
     */
    private boolean pinSetupRequested;

    private void onEnablePinClick(View currentView) {
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Enable Kids Lock", "Kids");
        if (pinSetupRequested) {
            openPinSetup();
        } else {
            requestLogin();
        }
    }

    private void onSkipPinClick(View currentView) {
        ServiceLocator.getContainer().getTrackingManager().onEvent("", "Skip Kids Lock", "Kids");
        Toast.makeText(this, getString(StringIds.settings_kids_create_pin_skip), Toast.LENGTH_LONG).show();
        openKidsHome();
    }

    /**
     * Any result clears loginPending. Only RESULT_OK moves on, and it also sets pinSetupRequested
     * so a later tap on enable skips login; cancel and code 2 only log and leave the user here.
     */
    private void onLoginResult(ActivityResult activityResult) {
        int resultCode = activityResult.getResultCode();
        loginPending = false;
        switch (resultCode) {
            case Activity.RESULT_OK:
                Timber.d("STATE_LOGIN_SUCCESS");
                pinSetupRequested = true;
                openPinSetup();
                break;
            case Activity.RESULT_CANCELED:
                Timber.d("STATE_LOGIN_CANCELLED");
                break;
            case 2:
                Timber.d("STATE_LOGIN_ERROR");
                break;
        }
    }

    /**
     * Only RESULT_OK acts; any other result leaves the welcome screen open. The tracked value is
     * "enable" or "disable", taken from the kids_enable_pin pref at that moment.
     */
    private void onPinResult(ActivityResult activityResult) {
        int resultCode = activityResult.getResultCode();
        if (resultCode == RESULT_OK) {
            pinPromptPending = false;
            PlayerListener trackingManager = ServiceLocator.getContainer().getTrackingManager();
            boolean enablePin = prefs.getBoolean("kids_enable_pin");
            String value = enablePin ? "enable" : "disable";
            trackingManager.onParamsChanged(new PlayerListener.KidsPinParams(value, enablePin, TrackingSection.KIDS));
            openKidsHome();
        }
    }

    private void requestLogin() {
        loginPending = true;
        startLogin();
    }

    @Override
    public int getViewMode() {
        return 2;
    }

    public void openKidsHome() {
        Intent intent = new Intent(this, KidsActivity.class);
        // The origin extra of 1 makes KidsActivity show the PIN-created toast when a PIN is
        // enabled; finishing removes this screen before the kids home is used.
        intent.putExtra(AppConstants.loggedInPackage, appConfig.isLoggedIn());
        intent.putExtra("com.seltetor.now.android.common.from", 1);
        startActivity(intent);
        finish();
    }

    public void openPinSetup() {
        // Launched through pinLauncher, so its result arrives in onPinResult.
        pinPromptPending = true;
        Intent intent = new Intent(this, KidsPinActivity.class);
        intent.putExtra("kids_pin_screen_title", getString(StringIds.settings_kids_enable_pin));
        intent.putExtra("kids_pin_intent_flag", "kids_pin_enable_pin_flag");
        pinLauncher.launch(intent);
    }

    @Override
    protected void startLogin() {
        Intent intent = new Intent(this, ConnectLoginActivity.class);
        loginLauncher.launch(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        KidsStickerAnimator.applyKidsTheme(this);
        super.onCreate(bundle);
        setContentView(ResourceIds.activity_kids_welcome);
        // Reads the login state the starter put under this key; true lets enable skip login.
        pinSetupRequested = getIntent().getBooleanExtra(AppConstants.loggedInPackage, false);
        SquishyButton pin_enable_btn = (SquishyButton) findViewById(ViewIds.enable_kids_pin);
        SquishyButton pin_skip_button = (SquishyButton) findViewById(ViewIds.enable_kids_pin_skip);

        View kids_welcome_logo = findViewById(ViewIds.kids_welcome_logo);

        View mRootView = findViewById(ViewIds.kids_welcome_root);

        if (NetworkProvider.INSTANCE.getSettingsStore().shouldAnimate()) {
            // Self-removing pre-draw listener: the logo, the enable button and the skip button
            // play in turn, each started from the previous one's completion runnable. The chain
            // stops once the activity is finishing.
            mRootView.getViewTreeObserver().addOnPreDrawListener(new android.view.ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mRootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    PressAnimator.pressAndRelease(kids_welcome_logo,
                            new Runnable() {
                                @Override
                                public void run() {
                                    animateButtonsInSequence(pin_enable_btn, pin_skip_button);
                                }
                            });
                    return true;
                }

                private void animateButtonsInSequence(final SquishyButton b1, final SquishyButton b2) {
                    if (!isFinishing()) {
                        PressAnimator.pressAndRelease(b1, new Runnable() {
                            @Override
                            public void run() {
                                animateButton(b2);
                            }
                        });
                    }
                }

                private void animateButton(final SquishyButton b1) {
                    if (!isFinishing()) {
                        PressAnimator.pressAndRelease(b1, null);
                    }
                }
            });
        }
        pin_enable_btn.setOnMenuClickListener(this::onEnablePinClick);
        pin_skip_button.setOnMenuClickListener(this::onSkipPinClick);
        // Both launchers are registered during onCreate, as the activity result API requires
        // before the activity starts.
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLoginResult);
        pinLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPinResult);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pinPromptPending = savedInstanceState.getBoolean("kids_pin_prompt");
        loginPending = savedInstanceState.getBoolean("login_prompt");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen marks the kids session inactive, as KidsActivity does on
        // create.
        NetworkProvider.INSTANCE.getSettingsStore().setKidsSessionActive(false);
        if (loginPending) {
            loginPending = false;
            requestLogin();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Any PinHelper dialog is dismissed before state is saved, and both pending flags are
        // stored for onRestoreInstanceState.
        PinHelper.dismissDialog();
        bundle.putBoolean("kids_pin_prompt", pinPromptPending);
        bundle.putBoolean("login_prompt", loginPending);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
