/*
 * Wraps an already inflated error layout, looking up its icon, message, button, progress and copy
 * views once and exposing setters that change their visibility, text and listeners. Callers build
 * a state by combining calls: showNetworkSettings wires a button that opens system network
 * settings and, on devices that are not AOSP TV, goes on to showOfflineState. That method picks
 * offline texts by whether downloads exist and may add a download button. reportError shows the
 * view and sends either the stored Throwable or the current retry message to the error tracker.
 */
package errorstate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import app.res.StringResources;

import app.resources4.Colors;
import app.resources4.Drawables;
import app.resources4.ViewIds;

import app.ads.DownloadCleanup;

import app.network2.NetworkProvider;

import app.injection.ServiceLocator;

import timber.log.Timber;

/**
 * Logic for presenting error state.
 */

public class ErrorStateView {

    private View rootView;
    private TextView alertIconView;
    private TextView offlineMessageView;
    private TextView retryMessageView;
    private Button downloadButton;
    private Button networkSettingsButton;
    private Button retryButton;
    CircularProgressBar retryProgress;
    private TextView copyToClipboardText;

    /**
     * Set by setError and read by reportError; while null, the retry message text is reported
     * instead.
     */
    private Throwable error;

    public ErrorStateView(View view) {
        rootView = view;
        alertIconView = (TextView) view.findViewById(ViewIds.ic_alert_icon);
        retryMessageView = (TextView) view.findViewById(ViewIds.retry_message);
        offlineMessageView = (TextView) view.findViewById(ViewIds.offline_message);
        networkSettingsButton = (Button) view.findViewById(ViewIds.network_settings_button);
        downloadButton = (Button) view.findViewById(ViewIds.goto_download_button);
        retryButton = (Button) view.findViewById(ViewIds.retry_button);
        retryProgress = (CircularProgressBar) view.findViewById(ViewIds.retry_progress);
        copyToClipboardText = (TextView) view.findViewById(ViewIds.copy_to_clipboard_text);
    }

    /**
     * On AOSP TV the intent targets the TV settings network screen by explicit component;
     * elsewhere it uses the standard wireless settings action.
     */
    private static void openNetworkSettings(boolean usingAOSPTV, Intent intent, Context context, View view) {
        if (usingAOSPTV) {
            intent.setAction("com.intent.MAIN");
            ComponentName componentName = ComponentName.unflattenFromString("com.android.tv.settings/.connectivity.NetworkActivity");
            intent.setComponent(componentName);
        } else {
            intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
        }
        // The new-task flag lets the activity start from a context that is not an activity;
        // setFlags replaces any flags already on the shared intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A failed start, such as no activity handling the intent, is logged and the click
            // does nothing more.
            Timber.e(e);
        }
    }


    /**
     * Styles the button as a secondary action.
     */
    public void styleSecondaryButton(Button button) {
        button.setBackgroundResource(Drawables.button_secondary_action);
        button.setTextColor(rootView.getResources().getColor(Colors.white));
    }

    public void reportError() {
        rootView.setVisibility(View.VISIBLE);
        // A stored Throwable takes priority; otherwise the message currently shown in the retry
        // view is reported, with an empty second argument.
        if (error != null) {
            ServiceLocator.getContainer().getErrorTracker().onFailure(error);
        } else {
            String errorMessage = retryMessageView.getText().toString();
            ServiceLocator.getContainer().getErrorTracker().onSettingChanged(errorMessage, "");
        }

    }

    public void showDownloadButton(Context context) {
        downloadButton.setVisibility(View.VISIBLE);
        // When the download button appears, the settings and retry buttons are restyled as
        // secondary actions.
        styleSecondaryButton(networkSettingsButton);
        styleSecondaryButton(retryButton);

        downloadButton.setOnClickListener((view) -> {
            openDownloads(context, view);
        });
    }

    public void showNetworkSettings(Context context) {
        networkSettingsButton.setVisibility(View.VISIBLE);

        // The device check runs once per call; the lambda keeps that value and reuses one Intent
        // object on every click.
        boolean usingAOSPTV = NetworkProvider.INSTANCE.getDeviceInfoService().isAospTv();
        Intent intent = new Intent();
        networkSettingsButton.setOnClickListener((view) -> {
            openNetworkSettings(usingAOSPTV, intent, context, view);
        });

        // On AOSP TV the offline texts and download button are not applied by this method.
        if (!usingAOSPTV) {
            showOfflineState(context);
        }
    }

    public void showOfflineState(Context context) {
        offlineMessageView.setVisibility(View.VISIBLE);
        // This one flag picks the message, the title and whether the download button shows; for
        // example true gives the with-downloads texts plus the button, while false gives the other
        // texts and no button.
        boolean downloadsAvailable = DownloadCleanup.hasDownloads();
        setOfflineMessage(downloadsAvailable ? context.getString(StringResources.download_offline_message_with_downloads)
                : context.getString(StringResources.download_offline_message_without_downloads));

        setAlertTitle(downloadsAvailable ? context.getString(StringResources.download_offline_message_no_internet_title_with_downloads)
                : context.getString(StringResources.download_offline_message_no_internet_title_without_downloads));

        // The retry message is the same no-internet text in both cases.
        setRetryMessage(context.getString(StringResources.download_offline_message_no_internet));
        if (downloadsAvailable) {
            showDownloadButton(context);
        }
    }

    /**
     * Loading shows only the progress bar in place of the icon, message and retry button; the copy
     * text and settings button are changed only when currently visible, so hidden ones stay hidden
     * in either direction.
     */
    public void setLoading(boolean loading) {
        retryProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        alertIconView.setVisibility(loading ? View.GONE : View.VISIBLE);
        retryMessageView.setVisibility(loading ? View.GONE : View.VISIBLE);
        retryButton.setVisibility(loading ? View.GONE : View.VISIBLE);
        if (copyToClipboardText.getVisibility() == View.VISIBLE) {
            copyToClipboardText.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
        if(networkSettingsButton.getVisibility() == View.VISIBLE) {
            networkSettingsButton.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }

    private static void openDownloads(Context context, View view) {
        // Reaching downloads is done by asking the navigator for this context to refresh content.
        ServiceLocator.getContainer().getNavigator(context).refreshContent();
    }

    /**
     * Same effect as setVisible(false).
     */
    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * The button stays visible and only stops taking clicks.
     */
    public void setRetryEnabled(boolean enabled) {
        retryButton.setEnabled(enabled);
    }

    public void hideRetryButton() {
        retryButton.setVisibility(View.GONE);
    }

    public void hideCopyButton() {
        copyToClipboardText.setVisibility(View.GONE);
    }

    public void hideNetworkSettings() {
        networkSettingsButton.setVisibility(View.GONE);
    }

    public void setRetryText(String text) {
        retryButton.setText(text);
    }

    public void setRetryMessage(CharSequence text) {
        retryMessageView.setText(text);
    }

    public void setAlertTitle(String text) {
        // The title text goes into the view found by the alert icon id.
        alertIconView.setText(text);
    }

    public void setOfflineMessage(String text) {
        offlineMessageView.setText(text);
    }

    public void setRetryListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }

    public void setCopyListener(View.OnClickListener listener) {
        copyToClipboardText.setOnClickListener(listener);
    }

    /**
     * Kept until reportError; passing null switches reporting back to the message text.
     */
    public void setError(Throwable error) {
        this.error = error;
    }

    public void setVisible(boolean isVisible) {
        rootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showCopyButton() {
        //show copy to clipboard button
        copyToClipboardText.setVisibility(View.VISIBLE);
    }
}
