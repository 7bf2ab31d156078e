/*
 * Base for mobile activities that sets up shared services in onCreate and enforces kids-mode and
 * PIN rules on every resume. onResume reads the session and app mode from SettingsRepository and,
 * unless getViewMode() returns 2, either switches to the "KIDS" page or asks for the parent PIN.
 * The static pinDialogShown and kidsPinPrompted flags are shared by every subclass instance in the
 * process and stop the PIN dialogs from being shown repeatedly. Of the two, only kidsPinPrompted
 * is saved and restored. Login runs through an ActivityResultLauncher registered in onCreate, and
 * its result codes are turned into a refresh or an error alert.
 */
package com.seltetor.now.android.ui.mobile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;

import app.res.StringResources;
import app.resources3.ViewIds;
import com.google.android.gms.cast.framework.CastContext;
import app.injection.ServiceLocator;
import app.kids.PinDialogFragment;
import timber.log.Timber;
import app.resources3.DrawableIds;
import permissions.PermissionHelper;
import app.profile.pinreset.PinResetFragment;
import app.device3.PreferenceStore;
import app.network2.NetworkProvider;
import app.playback3.AccountService;
import settings.SettingsRepository;
import app.ads.DialogHelper;
import app.ads.PinHelper;
import app.ads.ViewUtils;

public abstract class BaseActivity extends AppCompatActivity {

    protected boolean isKidsMode;
    protected PreferenceStore prefs;

    /**
     * Holds the client returned by getAnalyticsClient() and is assigned in onCreate.
     */
    protected AccountService appConfig = null;
    private Context appContext;
    private SettingsRepository userSettings;
    protected volatile CastContext castContext;

    /**
     * Being static, these two flags are shared by all BaseActivity instances, so a dialog raised
     * by one activity suppresses the same dialog in the others.
     */
    protected static boolean pinDialogShown;
    protected static boolean kidsPinPrompted;


    /**
     * isGooglePlayServicesAvailable returns 0 when Play Services is installed and usable.
     * appContext is assigned in onCreate, so this must not run before then.
     */
    private boolean isPlayServicesAvailable() {
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) == 0;
    }

    /**
     * Logs when Google Play Services can not be used for a MiniController.
     *
     * @param viewMode .. the view mode
     * @return always false
     */
    protected boolean shouldAddMiniController(int viewMode) {
        boolean ret = false;

        if (!NetworkProvider.INSTANCE.getDeviceInfoService().isRooted() || !isPlayServicesAvailable()) {
            Timber.d("Google Play Service not available or not up to date. Not adding MiniController");
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new PreferenceStore(this, PreferenceStore.StoreMode.DEFAULT_SHARED);
        appContext = this;
        appConfig = ServiceLocator.getContainer().getAnalyticsClient();
        userSettings = NetworkProvider.INSTANCE.getSettingsStore();

        // Only a restored instance overwrites the static flag. A fresh start keeps whatever value
        // is already set in the process.
        if (savedInstanceState != null) {
            kidsPinPrompted = savedInstanceState.getBoolean("kids_pin_prompt");
        }

        castContext = ServiceLocator.getContainer().createDeviceInfo();
        ViewUtils.applyStatusBarColor(this);
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why it happens here. loginLauncher stays null until then.
        registerLoginLauncher();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.d("onPause");
        // Closes any open PIN dialog when the activity leaves the foreground.
        PinHelper.dismissDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume");
        // Forces the options menu to be rebuilt on each resume.
        invalidateOptionsMenu();
        // Re-read on every resume, so a kids session started in another activity is picked up
        // here.
        isKidsMode = userSettings.isKidsSessionActive();
        String mode = userSettings.getAppMode();

        int viewMode = getViewMode();
        // A view mode of 2 skips all kids and PIN checks. Otherwise an app mode of "child"
        // together with an existing kids PIN always wins, and the parent-PIN prompt needs all five
        // conditions. For example, with the PIN enabled and set, no kids session and both flags
        // false, the mode becomes "parent" and the dialog sets kidsPinPrompted, so the next resume
        // does not prompt again.
        if (viewMode != 2) {
            if ("child".equals(mode) && userSettings.hasKidsPin()) {
                switchToKidsMode();
            } else if (userSettings.isKidsPinEnabled() && userSettings.hasKidsPin() && ! isKidsMode && !kidsPinPrompted && !pinDialogShown) {
                userSettings.setAppMode("parent");
                showParentPinDialog();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // Pairs with the restore in onCreate.
        savedState.putBoolean("kids_pin_prompt", kidsPinPrompted);
    }

    public void refreshMiniController() {
        invalidateOptionsMenu();
        ServiceLocator.getContainer().getNavigator(this).shareWithActivity(this, null);
    }

    public void showAlert(String title, String message) {
        final Dialog alertDialog = DialogHelper.createBuilder(this, title, message)
                .create();

        // The dialog is built either way but only shown while the activity is not finishing,
        // because a finishing activity has no live window to attach it to.
        if(!isFinishing()) {
            alertDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    public void showKidsPinDialog() {
        // Only activities implementing PinHelper.Callback2 show the dialog. pinDialogShown is set
        // before showing and is never cleared in this class.
        if (!pinDialogShown && this instanceof PinHelper.Callback2) {
            pinDialogShown = true;
            PinResetFragment.newInstance().show(getSupportFragmentManager(), null);
        }
    }

    public void showParentPinDialog() {
        // Follows the same pattern with kidsPinPrompted, which onSaveInstanceState also carries
        // across recreation.
        if(!kidsPinPrompted) {
            if (this instanceof PinHelper.Callback2) {
                kidsPinPrompted = true;
                PinDialogFragment.newInstance(false, true).show(getSupportFragmentManager(), null);
            }
        }
    }

    protected void switchToKidsMode() {
        // The mode is stored before navigating, so the next onResume takes the "child" branch as
        // long as a kids PIN exists.
        userSettings.setAppMode("child");
        ServiceLocator.getContainer().getNavigator(this).openPage("KIDS");
    }

    @Deprecated
    public void updateSplashImage() {
        // Subclasses can override getBackgroundResId, and returning 0 opts out. A missing view or
        // one that is not an ImageView also returns early.
        if (getBackgroundResId() == 0) {
            return;
        }
        View view = findViewById(getBackgroundResId());
        if (!(view instanceof ImageView)) {
            return;
        }

        ImageView splashImage = (ImageView) view;
        // MainActivity gets a spiral drawable chosen by the tablet flag, and every other subclass
        // gets the drawable from settings.
        if (this instanceof MainActivity) {
            splashImage.setImageResource(userSettings.isTablet() ? DrawableIds.splash_spiral_background_tablet : DrawableIds.splash_spiral_background_mobile);
        } else {
            splashImage.setImageDrawable(userSettings.getBackgroundDrawable());
        }
    }

    public int getBackgroundResId() {
        return ViewIds.dstv_background;
    }

    /**
     * Its return value gates onResume, where 2 disables the kids and PIN handling.
     */
    public abstract int getViewMode();

    //region ...Login
    private void showLoginError(String error) {
        showAlert(getString(StringResources.login_error), error);
    }

    private void refreshAfterLogin() {
        refreshMiniController();
    }

    protected ActivityResultLauncher<Intent> loginLauncher;

    private void registerLoginLauncher() {
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLoginResult);
    }

    /**
     * RESULT_OK refreshes, and RESULT_CANCELED only logs. Code 2 shows an alert that includes the
     * "error" extra when result data is present, and falls back to the generic message when it is
     * not. Any other code is ignored.
     */
    private void onLoginResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        switch (resultCode) {
            case RESULT_OK:
                // successful login
                Timber.d("STATE_LOGIN_SUCCESS");
                refreshAfterLoginOnUiThread();
                break;
            case RESULT_CANCELED:
                // denied login
                Timber.d("STATE_LOGIN_CANCELLED");
                break;
            case 2:
                Timber.d("STATE_LOGIN_ERROR");
                if (result.getData() != null) {
                    String error = result.getData().getStringExtra("error");
                    showLoginErrorOnUiThread(getString(StringResources.login_error_with_error_code, error));
                } else {
                    showLoginErrorOnUiThread(getString(StringResources.login_error));
                }
                break;
        }
    }

    private void showLoginErrorOnUiThread(String error) {
        // runOnUiThread runs the action immediately on the UI thread, or posts it there from any
        // other thread.
        runOnUiThread(() -> showLoginError(error));
    }

    private void refreshAfterLoginOnUiThread() {
        runOnUiThread(this::refreshAfterLogin);
    }

    protected void startLogin() {
        Intent loginActivity = new Intent(this, ConnectLoginActivity.class);
        // Relies on loginLauncher having been registered in onCreate.
        loginLauncher.launch(loginActivity);
    }
    //endregion
}
