/*
 * Hosts a WebView that shows a login page and turns what happens on it into screen states.
 * onCreateView builds the view and a LoginWebViewClient carrying the callback. onViewCreated then
 * configures the page settings and wires an error screen and a ProgressListener into that client.
 * onActivityCreated either restores a saved page or loads a freshly built login URL. The listener
 * switches between the loading bar, the WebView and the error screen, and it shares the loadFailed
 * flag with the retry button.
 */
package login;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.ConnectAuthSession;
import app.injection.ConnectAuthModule;
import app.base.ErrorReport;
import app.res.StringResources;
import app.res.LayoutIds;
import app.resources6.ResourceIds;
import app.res.ViewIds;
import callbacks2.EventListener;
import callbacks2.ProgressListener;
import errorstate.ErrorStateView;
import loginurl.LoginUrlHelper;
import connectivity.NetworkUtils;
import timber.log.Timber;
import app.network2.NetworkProvider;

public class LoginFragment extends Fragment {
    private WebView webView;
    /**
     * Created in onCreateView and given this fragment's callback, error screen and listener; its
     * page events drive the listener built in onViewCreated.
     */
    private LoginWebViewClient webViewClient;
    /**
     * Copied into the client only once, in onCreateView, so setCallback must be called before the
     * view is created to have any effect.
     */
    private EventListener callback;
    /**
     * Set by onFailed and cleared by the retry button; read when a page finishes to choose the
     * error screen over the WebView.
     */
    private boolean loadFailed;
    private ErrorStateView errorScreen;
    /**
     * The inflated layout root, kept so onViewCreated can look up the loading bar and retry
     * screen; it shadows the parent parameter of onCreateView.
     */
    private ViewGroup container;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Timber.d("onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // A saved bundle means the WebView state written in onSaveInstanceState is restored
        // instead of the login page being reloaded; webView is already set because onCreateView
        // runs before this.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }
        else {
            ConnectAuthSession session = ConnectAuthModule.getRepository(requireContext().getApplicationContext());
            // A login id is passed only for a logged-in session; otherwise the URL is built with
            // null.
            String loginId = session.isUserLoggedIn() ? session.getLoginId() : null;
            String url = LoginUrlHelper.buildLoginUrl(loginId);
            Timber.d("Login URL: %s", url);
            webView.loadUrl(url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        webViewClient = new LoginWebViewClient();
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        this.container = (ViewGroup) inflater.inflate(LayoutIds.fragment_lcc_login, container, false);
        webView = this.container.findViewById(ViewIds.lccwebView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // If callback is still null here the client keeps none, since its setCallback ignores
        // null.
        webViewClient.setCallback(callback);
        webView.setWebViewClient(webViewClient);
        webView.setSaveEnabled(true);
        return this.container;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in onActivityCreated, so a recreated fragment returns to the
        // same page.
        webView.saveState(outState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Timber.d("onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Resizing the window for the soft keyboard keeps focused login fields on screen; skipped
        // while the fragment has no activity.
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        final View loadingBar = this.container.findViewById(ViewIds.webViewLoadingBar);
        final View retryScreen = this.container.findViewById(ViewIds.login_retry_screen);

        errorScreen = new ErrorStateView(retryScreen);
        // The client uses this same error screen for its HTTP 451 page, so both failure paths show
        // through one view.
        webViewClient.setErrorHandler(errorScreen);
        errorScreen.setAlertTitle(NetworkProvider.INSTANCE.getSettingsStore().getHeading());
        errorScreen.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing loadFailed before the next page finishes lets that page show the
                // WebView again, and the loading bar stays up until it does.
                webView.reload();
                loadFailed = false;
                loadingBar.setVisibility(View.VISIBLE);
                errorScreen.hide();
            }
        });
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onLoadingChanged(boolean loading) {
                // Page events can arrive after the fragment has left its activity; returning early
                // avoids touching views and resources then.
                if (getActivity() == null || !isAdded())
                    return;
                loadingBar.setVisibility(View.GONE);
                // The client passes its HTTP 451 flag as this argument, so true keeps the WebView
                // hidden behind the error screen the client set up.
                if (loading) {
                    webView.setVisibility(View.GONE);
                } else {
                    // A failure reported by onFailed during this load shows the retry screen
                    // instead of the page; otherwise the page title becomes the action bar title.
                    if (loadFailed) {
                        webView.setVisibility(View.GONE);
                        errorScreen.reportError();
                    } else {
                        setActionBarTitle(webView.getTitle());
                        errorScreen.hide();
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(final int errorCode, final String description, final String failingUrl) {
                if (getActivity() == null || !isAdded())
                    return;
                Timber.w("WebView connect; Error code: %s, Description: %s, Failing URL: %s", errorCode, description, failingUrl);
                // The formatted message is not used
                getString(ResourceIds.login_error_info, errorCode, description);

                // The retry text joins the configured message, the error-code label, the global
                // error code, a space and the WebView code, so a WebView code of -2 ends the text
                // with a space and -2.
                errorScreen.setRetryMessage(NetworkProvider.INSTANCE.getSettingsStore().getMessage()
                        + getResources().getString(StringResources.error_code_str)
                        + ErrorReport.getInstance().getErrorCode() + " " + errorCode);
                loadFailed = true;
                // When the device is offline, the error screen is also asked to offer the network
                // settings.
                if (!NetworkUtils.isConnected(getActivity())) {
                    errorScreen.showNetworkSettings(getActivity());
                }
            }
        };
        // Set last, so the client only reports events once the error screen and retry listener
        // exist.
        webViewClient.setListener(listener);
    }

    public void setActionBarTitle(final String title) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // The cast requires the host activity to be an AppCompatActivity; if there is no
            // action bar, the title is skipped.
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    public boolean isBackAllowed() {
        // Before the view exists, nothing blocks going back.
        if (webView == null)
            return true;

        String url = webView.getUrl();
        // Back is refused only when the current URL is non-empty and contains showPrompt=true, so
        // a URL ending in ?showPrompt=true gives false while a null URL gives true.
        return !(!TextUtils.isEmpty(url) && url.contains("showPrompt=true"));
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * Must be called before onCreateView, where the value is handed to the client.
     */
    public void setCallback(EventListener callback) {
        this.callback = callback;
    }
}
