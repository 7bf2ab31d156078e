/*
 * Logout screen and view for a LogoutPresenter. The presenter is built and attached in onCreate
 * and detached in onDestroy, so it outlives any one view. onCreateView reads the session and, if
 * already logged out, restarts the app at once; otherwise onViewCreated styles the description and
 * wires the manage-devices and logout buttons, and the presenter reports back through
 * showProgress, onLogoutSuccess, onLogoutFailure and showNotLoggedInMessage. A successful logout
 * also ends in a restart that clears the task.
 */
package com.seltetor.now.android.ui.mobile.settings;

import app.network2.NetworkProvider;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seltetor.now.android.presentation.settings.logout.LogoutContract;
import com.seltetor.now.android.presentation.settings.logout.LogoutPresenter;
import com.google.android.material.snackbar.Snackbar;

import app.playback3.AccountService;
import app.injection.ServiceLocator;
import timber.log.Timber;
import res.R;

public class LogoutFragment extends PreferenceFragment implements LogoutContract.View {

    private LogoutPresenter presenter;
    private Button logoutButton;
    private View logoutContent;
    private View logoutProgress;
    /**
     * Set in onCreateView and read again in onViewCreated, so it must be assigned before the view
     * is created.
     */
    private AccountService session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LogoutPresenter(
                ServiceLocator.getContainer().getAnalyticsClient(),
                ServiceLocator.getContainer().createEventFilter());
        presenter.attachView(this);

    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        session = ServiceLocator.getContainer().getAnalyticsClient();
        int layoutId = R.layout.fragment_logout;
        // A logged-out user still gets a view inflated, but restartApp has already started the
        // player activity in a cleared task and finished this activity.
        if (!session.isLoggedIn()) {
            layoutId = R.layout.fragment_logout_not_loggedin;
            restartApp(getActivity());
        }
        View view = inflater.inflate(layoutId,container, false);
        logoutContent = view.findViewById(R.id.logout_content);
        logoutProgress = view.findViewById(R.id.logout_progress);
        return view;
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onLogoutFailure(final Throwable exception) {
        Timber.i(exception, "Logout failure");
        final Context activity = getActivity();
        // Both result callbacks skip UI work once the fragment has left its activity; the snackbar
        // is anchored on the logout button, so that button must have been found in onViewCreated.
        if (activity != null && isAdded()) {
            Snackbar.make(logoutButton, activity.getString(R.string.failed_to_logout), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLogoutSuccess() {
        final Activity activity = getActivity();
        if (activity != null && isAdded()) {
            String message = activity.getString(R.string.successfully_loggedout);
            Snackbar.make(logoutButton, message, Snackbar.LENGTH_LONG).show();
            // Restarts after showing the snackbar, so the confirmation is posted just before the
            // task is cleared.
            restartApp(activity);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Button manageDevicesButton = (Button) view.findViewById(R.id.manageDevicesButton);
        if (session.isLoggedIn()) {
            TextView logout_description = (TextView) view.findViewById(R.id.textViewLogoutDescription);
            String logoutMessage = getResources().getString(R.string.logout_detailed_message);
            SpannableString spannableMessage = new SpannableString(logoutMessage);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            // Bold and yellow cover characters 73 to 88 of the localised message; setSpan rejects
            // a range past the end, so every translation must be at least 89 characters long.
            spannableMessage.setSpan(boldSpan, 73, 89, 0);
            int color = ContextCompat.getColor(getActivity(),
                    R.color.dstv_palette_yellow);
            spannableMessage.setSpan(new ForegroundColorSpan(color), 73, 89, 0);
            logout_description.setText(spannableMessage);

        }
        // The button is optional; layouts without it simply get no manage-devices action.
        if (manageDevicesButton != null) {
            manageDevicesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceLocator.getContainer().getTrackingManager()
                            .onEvent("", "Manage Devices", "Settings");
                    ManageDevicesActivity.launch(getActivity());
                }
            });
        }

        logoutButton = (Button) view.findViewById(R.id.buttonConfirmLogout);
        if (logoutButton != null) {

            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceLocator.getContainer().getTrackingManager().onEvent("", "Logout", "Settings");
                    // The logout-requested flag is set before presenter.logout() runs, and nothing
                    // in this class clears it, including on failure.
                    NetworkProvider.INSTANCE.getSettingsStore().setLogoutRequested(true);
                    presenter.logout();
                }
            });
        }
    }

    @Override
    public void showProgress(final boolean show) {
        final Activity activity = getActivity();
        if (activity != null && isAdded()) {
            // The debug line is written on every call, whether progress is being shown or hidden.
            Timber.d("Removing downloads on logout");
            logoutProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            logoutContent.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showNotLoggedInMessage() {
        // Unlike the other callbacks, this one has no activity or isAdded check.
        Snackbar.make(logoutButton, getString(R.string.not_logged_in), Snackbar.LENGTH_LONG).show();
    }

    private void restartApp(Activity activity) {
        // Starts the navigator's player activity in a fresh task: NEW_TASK with CLEAR_TASK wipes
        // the existing back stack, and finishAffinity finishes this activity and those below it in
        // the same task.
        final Intent intent = new Intent(activity.getApplicationContext(), ServiceLocator.getContainer().getNavigator(activity).getPlayerClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
    }
}
