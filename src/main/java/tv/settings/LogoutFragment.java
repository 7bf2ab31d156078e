/*
 * Sign-out confirmation screen that serves as the view of a LogoutPresenter, which is created in
 * onCreate and detached in onDestroy. Tapping yes asks the presenter to log out, and the presenter
 * then calls back through showProgress, onLogoutSuccess or onLogoutFailure. Focus is coordinated
 * with the parent fragment through a shared SettingsViewModel. Focusing either option selects
 * index 5, and tapping no selects index 1. When index 5 becomes selected while this view lacks
 * focus, focus is pulled back here. On success the player class is started in a cleared task and
 * the current activities finish.
 */
package tv.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.seltetor.now.android.presentation.settings.logout.LogoutContract;
import com.seltetor.now.android.presentation.settings.logout.LogoutPresenter;

import app.ads.ViewUtils;
import app.injection.ServiceLocator;
import timber.log.Timber;
import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.ViewIds;
import app.viewmodels.SettingsViewModel;

public class LogoutFragment extends Fragment implements LogoutContract.View {

    private LogoutContract.Presenter presenter;
    /**
     * A new dialog is created on each showProgress(true) call. It is dismissed when progress is
     * hidden or when the fragment pauses.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LogoutPresenter(ServiceLocator.getContainer().getAccountService(),
                ServiceLocator.getContainer().createEventFilter());
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(LayoutIds.fragment_tv_settings_signout, container, false);

        TextView yes = root.findViewById(ViewIds.signout_yes_textView);
        TextView no = root.findViewById(ViewIds.signout_no_textView);
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            throw new IllegalStateException("Tv subsettings should have a parent fragment");
        }
        // The model is scoped to the parent, so this screen shares one instance with anything else
        // that uses the parent as its owner.
        SettingsViewModel settingsViewModel = new ViewModelProvider(parentFragment).get(SettingsViewModel.class);

        yes.setOnClickListener(this::onYesClick);

        no.setOnFocusChangeListener((v, hasFocus) -> onNoFocusChange( settingsViewModel, v,  hasFocus) );
        yes.setOnFocusChangeListener((v, hasFocus) -> onYesFocusChange( settingsViewModel, v,  hasFocus) );

        no.setOnClickListener(v -> onNoClick( settingsViewModel,  v));
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed, even
        // if the fragment itself lives on.
        settingsViewModel.getSelectedIndex().observe(getViewLifecycleOwner(), index -> onFocusStateChanged(root, index));

        return root;
    }

    @Override
    public void onDestroy() {
        // Detaching here pairs with attachView in onCreate, so the presenter stays attached while
        // the view is re-created.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The dialog is dismissed on pause so that it does not stay on screen after the fragment
        // leaves the foreground.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 5432 is handled, and any other code reaches only super. Result code 2
        // is treated as a login error. If data is present, its error extra is formatted into the
        // message; without data, the plain login error text is shown.
        if (requestCode == 5432) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // Login succeeded
                    Timber.d( "STATE_LOGIN_SUCCESS");
                    break;
                case Activity.RESULT_CANCELED:
                    // Login cancelled
                    Timber.d( "STATE_LOGIN_CANCELLED");
                    break;
                case 2: {
                    // Login error
                    Timber.d( "STATE_LOGIN_ERROR");
                    if (data != null) {
                        String errorDescription = data.getStringExtra("error");
                        showErrorToast(getString(StringResources.login_error_with_error_code, errorDescription));
                    } else {
                        showErrorToast(getString(StringResources.login_error));
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onLogoutSuccess() {
        final Activity mContext = getActivity();
        // Returns early when the fragment is detached, because the toast and the intent both need
        // an activity.
        if (mContext == null) return;

        Toast.makeText(mContext, getText(StringResources.signout_success), Toast.LENGTH_LONG).show();
        Intent logoutIntent = new Intent(mContext, ServiceLocator.getContainer().getNavigator(mContext).getPlayerClass());
        // The player class starts with CLEAR_TASK set. finishAffinity then finishes this activity
        // and those below it that share its affinity, so back cannot return to the signed-in
        // settings.
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(logoutIntent);
        mContext.finishAffinity();
    }

    @Override
    public void onLogoutFailure(Throwable error) {
        Toast.makeText(getActivity(), getText(StringResources.login_error) + error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress(boolean show) {
        final Context context = getActivity();
        // Ignored once the fragment is detached, so no dialog is built on a stale context.
        if (context == null || !isAdded()) return;

        Timber.d( "Removing downloads on logout");
        if (show) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(StringResources.signing_out));
            progressDialog.show();
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void showNotLoggedInMessage() {
        Toast.makeText(getActivity(), getText(StringResources.not_logged_in), Toast.LENGTH_LONG).show();
    }

    private void showErrorToast(String reason) {
        Toast.makeText(getActivity(), reason, Toast.LENGTH_LONG).show();
    }

    private static void onFocusStateChanged(final View root, Integer index) {
        // Index 5 is the one this screen's buttons select on focus. Focus is requested only when
        // the screen does not already hold it, so focus does not jump while moving between yes and
        // no.
        if(index == 5 && !root.hasFocus()) {
            root.postDelayed(root::requestFocus, 0);
        }
    }

    private void onYesClick(View v) {
        presenter.logout();
    }

    private static void onNoFocusChange(SettingsViewModel settingsViewModel, View v, boolean hasFocus) {
        ViewUtils.setTextBoldAnimated( (TextView) v , hasFocus);
        if(hasFocus) {
            settingsViewModel.selectIndex(5);
        }
    }

    private static void onYesFocusChange(SettingsViewModel settingsViewModel, View v, boolean hasFocus) {
        ViewUtils.setTextBoldAnimated( (TextView) v , hasFocus);
        if(hasFocus) {
            settingsViewModel.selectIndex(5);
        }
    }

    private static void onNoClick(SettingsViewModel settingsViewModel, View v) {
        // Tapping no only selects index 1 in the shared model. Any focus or navigation change is
        // left to whatever observes that model.
        settingsViewModel.selectIndex(1);
    }

}
