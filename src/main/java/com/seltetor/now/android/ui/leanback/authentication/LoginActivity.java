/*
 * Drives the one-time-code login screen. onCreate binds the views, obtains an OtpLoginController
 * view model and observes its login state, so that every DataState it emits goes through
 * handleLoginResult. An exception shows the error screen. Login state 3 shows the code, state 2
 * finishes with RESULT_OK, and state 4 shows progress; any other state changes nothing. A state
 * with neither data nor exception finishes with result code 2. The retry button on the error
 * screen calls startLogin on the same view model.
 */
package com.seltetor.now.android.ui.leanback.authentication;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.seltetor.now.android.pojos.OtpLoginItem;

import playback2.ErrorReporter;
import errorstate.ErrorStateView;
import app.resources7.LayoutIds;
import app.resources7.StringResources;
import app.resources7.ViewIds;
import state.DataState;
import app.viewmodels.OtpLoginController;

/**
 * The Activity for initialising the otp flow
 */
public class LoginActivity extends FragmentActivity {

    private TextView promptMessage, promptMessage2, promptMessage3, otpText, otpUrlText;
    private ProgressBar progressBar;

    private ErrorStateView retryScreen;

    /**
     * The central point for handling errors or
     * results after we've requested an otp code
     */
    private void handleLoginResult(DataState dataState) {
        Throwable exception = dataState.getException();
        // The cast throws ClassCastException for any other data type, while null data passes
        // through to the final else branch.
        OtpLoginItem otpLoginItem = (OtpLoginItem) dataState.getData();
        // The exception is checked first, so an error wins even when data is also present.
        if (exception != null) {
            showError(exception);
        } else if (otpLoginItem != null) {
            final int loginState = otpLoginItem.getLoginState();
            if (loginState == 3) {
                // Show otp code
                final String otpCode = otpLoginItem.getOtpCode();
                showProgress(false);
                otpText.setText(otpCode);
            } else if (loginState == 2) {
                // Close this Activity, we're done here
                setResult(RESULT_OK, getIntent());
                finish();
            } else if (loginState == 4) {
                showProgress(true);
            }
        } else {
            // No error and no otpLoginItem
            setResult(2, getIntent());
            finish();
        }
    }

    /**
     * Sets the visibility on the texviews
     */
    private void setViewsVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the layout size, so the screen does not reflow when
        // switching to progress or error.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        promptMessage3.setVisibility(visibility);
        promptMessage2.setVisibility(visibility);
        promptMessage.setVisibility(visibility);
        otpText.setVisibility(visibility);
        otpUrlText.setVisibility(visibility);
    }

    /**
     * Sets the error screen
     */
    private void showError(Throwable throwable) {
        // The prompts and the progress bar are hidden after the error is handed over, so they do
        // not overlap the retry screen.
        ErrorReporter.handleError(this, throwable, retryScreen);
        setViewsVisible(false);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets certain views into progress state.
     *
     * @param showingProgress whether we are to start showing progress on
     *                        the progressIndicator.
     */
    private void showProgress(boolean showingProgress) {
        // Progress and the prompt views are always shown in opposite states, and the retry screen
        // is hidden either way.
        progressBar.setVisibility(showingProgress ? View.VISIBLE : View.INVISIBLE);
        setViewsVisible(!showingProgress);
        retryScreen.hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_login);
        // The provider is scoped to this activity, so the same controller instance survives
        // configuration changes.
        final OtpLoginController viewModel = new ViewModelProvider(this).get(OtpLoginController.class);
        View retryView = findViewById(ViewIds.tv_otp_login_retry_screen);
        retryScreen = new ErrorStateView(retryView);
        retryScreen.setRetryListener(view -> retryLogin(viewModel, view));
        progressBar = (ProgressBar) findViewById(ViewIds.tv_login_otp_progress);
        otpText = (TextView) findViewById(ViewIds.tv_login_otp_text);
        promptMessage = (TextView) findViewById(ViewIds.tv_login_prompt_message);
        promptMessage2 = (TextView) findViewById(ViewIds.tv_login_prompt_message_2);
        promptMessage3 = (TextView) findViewById(ViewIds.tv_login_prompt_message_3);
        otpUrlText = (TextView) findViewById(ViewIds.tv_login_otp_url_text);
        otpUrlText.setText(getString(StringResources.tv_login_otp_url));
        // Registered last because handleLoginResult touches every view above, and LiveData may
        // deliver a value as soon as the activity starts.
        viewModel.getLoginState().observe(this, this::handleLoginResult);
    }

    /**
     * Retries the clicked login
     */
    private static void retryLogin(OtpLoginController viewModel, View view) {
        // The clicked view is ignored; a retry simply starts a new login on the shared controller.
        viewModel.startLogin();
    }

    @Override
    public void onBackPressed() {
        // No result is set here, so the caller receives the default RESULT_CANCELED.
        finish();
    }

}
