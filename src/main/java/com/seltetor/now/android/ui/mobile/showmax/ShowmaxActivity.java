/*
 * Loads a web page in a WebView for a session and lets AuthPresenter drive it through the
 * ShowmaxView methods. onCreate wires the toolbar, the login and retry error-state views, the
 * WebView with its PageWebViewClient (which gets this activity as callback) and the presenter,
 * then registers the login launcher. onStart reattaches the presenter and calls hideLoading.
 * showSubtitle loads the configured base URL with the session id. showDialog turns load errors
 * into messages or hands auth failures back to the presenter. The login view's button starts
 * ConnectLoginActivity, whose result returns to onLoginResult, and links that try to open a new
 * window are sent to outside apps.
 */
package com.seltetor.now.android.ui.mobile.showmax;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.base.StringUtils;
import app.injection.ServiceLocator;
import app.network2.NetworkProvider;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;
import app.view.AuthPresenter;
import app.view.ShowmaxView;
import app.view.ShowmaxPresenter;
import app.ads.ViewUtils;
import errorstate.ErrorStateView;
import web.PageWebViewClient;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.seltetor.now.android.ui.mobile.BaseActivity;
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Hosts the Showmax web page in a WebView. Each ShowmaxView override switches which one of the
 * progress bar, web view, login view and retry view is visible.
 */
public class ShowmaxActivity extends BaseActivity implements ShowmaxView {

    private WebView webView;
    private ShowmaxPresenter presenter;

    private CircularProgressBar progressBar;
    ErrorStateView retryView;
    ErrorStateView loginView;

    private PageWebViewClient webViewClient;

    private ActivityResultLauncher<Intent> loginLauncher5;

    /**
     * The layout's toolbar is optional; whichever action bar results gets the title and an up
     * arrow, which onOptionsItemSelected maps to back.
     */
    private void setupToolbar() {
        final Toolbar toolbar = findViewById(ViewIds.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(getString(StringIds.nav_show_max));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView = findViewById(ViewIds.show_max_webview);

        if (webView != null) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The client gets this activity as its callback, and onDestroy later calls release on it.
        webViewClient = new PageWebViewClient();
        webViewClient.setCallback(this);

        webView.setWebViewClient(webViewClient);

        // Called when the page asks for a new window. Returning false tells the WebView that no
        // window was created, and the link is handed to outside apps instead.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                Timber.d("onCreateWindow");
                WebView.HitTestResult result = view.getHitTestResult();
                String data = "";
                // For links, images, phone numbers, map addresses and mail addresses, the hit test
                // extra already holds the target, so it is opened at once. Types that match
                // neither branch, such as an image inside a link, open nothing.
                if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE
                        || result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.PHONE_TYPE
                        || result.getType() == WebView.HitTestResult.GEO_TYPE
                        || result.getType() == WebView.HitTestResult.EMAIL_TYPE) {
                    data = result.getExtra();
                    openInBrowser(data);
                } else if (result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    // The clicked link's url arrives asynchronously in the handler
                    Message msg = new Message();
                    msg.setTarget(new UrlMessageHandler());
                    // requestFocusNodeHref fills the message's data with the focused node's url
                    // under the "url" key, and UrlMessageHandler receives it.
                    view.requestFocusNodeHref(msg);
                }
                Timber.d("onCreateWindow() called with: resultMsg = [%s], getHitTestResult = [%s], getExtra = [%s], resultMsg.getData().getString() = [%s] ", resultMsg, view.getHitTestResult(), data, resultMsg.getData().getString("url"));
                return false;
            }
        });

        webView.setSaveEnabled(true);

        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setGeolocationEnabled(true);
            webSettings.setSaveFormData(true);


            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);

            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
    }

    /**
     * Clears the page-loaded flag before telling the presenter, so the next load starts out marked
     * as not loaded.
     */
    private void onRetryClick(View v) {
        webViewClient.setPageLoaded(false);
        presenter.onClose();
    }

    /**
     * RESULT_CANCELED closes this screen, and RESULT_OK changes nothing here. Any other code shows
     * the error extras as the description followed by the error in brackets: "Sign-in failed" and
     * "denied" give "Sign-in failed[denied]". If the result has no data, the exception is
     * swallowed and the screen is left as it was.
     */
    private void onLoginResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        } else if (resultCode != Activity.RESULT_OK) {
            try {
                showMessage(
                        result.getData().getStringExtra(
                                "error_description") + "[" + result.getData().getStringExtra("error") + "]");
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * ACTION_VIEW lets the system pick an app for any scheme, such as tel or mailto links from the
     * page. If the start fails, for example because no app can handle the URI, the error is only
     * logged.
     */
    private void openInBrowser(String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } catch (Exception e) {
            Timber.d("startBrowser() called with: exception = [%s]", e.getMessage());
        }
    }

    private void onLoginClick(final View view) {
        retry();
    }

    /**
     * Starts the launcher activity of a separately installed app package instead of changing this
     * screen.
     */
    @Override
    public void showHeader(String title) {
        PackageManager packageManager = getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage("com.showmax.app");
        startActivity(launchIntent);
    }

    @Override
    public void showSubtitle(String sessionId) {
        Timber.d("startLoadingShowmax() called");
        // The session id goes both into the query string and into the X-Access-Token header: for
        // base URL B and id abc, the request is B?access_token=abc. The extra headers accompany
        // this load request.
        final String url = ServiceLocator.getContainer().getWebConfig().getBaseUrl() + "?access_token=" + sessionId;

        Map<String, String> headers = new HashMap<>();
        headers.put("X-Access-Token", sessionId);

        webViewClient.setPageLoaded(false);
        webView.loadUrl(url, headers);
    }

    @Override
    public void showImage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Used as the loading state: the progress bar is shown, and the web view is kept invisible
     * rather than gone, so it keeps its layout space.
     */
    @Override
    public void hide() {
        Timber.d("showLoading() called");
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
        retryView.hide();
        loginView.hide();
    }

    /**
     * loginView reports its error with the not-logged-in message that onCreate set.
     */
    @Override
    public void show() {
        Timber.d("onLogout() called ");
        webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        loginView.reportError();
        retryView.hide();
    }

    @Override
    public void showMessage(String errorMessage) {
        Timber.d("showError() called with: errorMessage = [%s] ", errorMessage);
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.INVISIBLE);
        loginView.hide();
        retryView.reportError();
    }

    /**
     * Nothing is shown once the activity is finishing. An HTTP 401 status and
     * WebViewClient.ERROR_AUTHENTICATION (-4) both go back to the presenter; WebView error codes
     * are negative, so they can't clash with HTTP statuses. ERROR_HOST_LOOKUP (-2) and
     * ERROR_CONNECT (-6) show the no-internet message, ERROR_TIMEOUT (-8) shows the timeout text,
     * and any other code shows the default message with the description filled in.
     */
    @Override
    public void showDialog(int errorCode, String description, String failingUrl) {
        if (isFinishing()) {
            return;
        }

        if (errorCode == 401 || errorCode == WebViewClient.ERROR_AUTHENTICATION) {
            presenter.showLoading();
            return;
        }

        Timber.d("handleError() called with: errorCode = [%s], description = [%s], failingUrl = [%s]", errorCode, description, failingUrl);
        switch (errorCode) {
            case WebViewClient.ERROR_TIMEOUT:
                showMessage(getResources().getString(StringIds.error_network_timeout));
                break;
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
                showMessage(NetworkProvider.INSTANCE.getSettingsStore().getNoInternetMessage());
                break;
            default:
                showMessage(getResources().getString(StringIds.error_default_message, description));
                break;
        }
    }

    /**
     * loginLauncher5 is only set by setupLoginLauncher in onCreate, so this must not run before
     * that.
     */
    @Override
    public void retry() {
        Intent intent = new Intent(this, ConnectLoginActivity.class);
        // The result is handled in onLoginResult.
        loginLauncher5.launch(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.d("onCreate() called with: savedInstanceState = [%s]", savedInstanceState);
        setContentView(ResourceIds.activity_showmax);
        setupToolbar();

        View retryLayout = findViewById(ViewIds.showmax_retry_confirmation);
        View loginLayout = findViewById(ViewIds.showmax_login_confirmation);

        this.retryView = new ErrorStateView(retryLayout);
        this.loginView = new ErrorStateView(loginLayout);

        loginView.setRetryMessage(getString(StringIds.self_service_not_logged_in));

        progressBar = findViewById(ViewIds.show_max_loading_progress);

        setupWebView();

        // Created after setupWebView and the error views, so every view the presenter can reach
        // through this activity exists when attachView runs.
        presenter = new AuthPresenter(getApplication(), ServiceLocator.getContainer().getAnalyticsClient());

        loginView.setRetryListener(this::onLoginClick);
        retryView.setRetryListener(this::onRetryClick);

        presenter.attachView(this);
        ViewUtils.setDstvBackground(this);
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why it runs here in onCreate.
        setupLoginLauncher();
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy() called");

        webViewClient.release();

        presenter.detachView();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart follows every onStop, so the presenter is attached again and hideLoading runs on
        // each return to the screen.
        presenter.attachView(this);
        presenter.hideLoading();
        ServiceLocator.getContainer().getTrackingManager().onStatusChanged(null);
    }

    @Override
    public void showShowmaxPage() {
        Timber.d("showShowmaxPage() called ");
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        retryView.hide();
        loginView.hide();
    }

    private void setupLoginLauncher() {
        loginLauncher5 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLoginResult);
    }

    /**
     * Show the requested ShowMax page
     *
     * @param context the context to use
     */
    public static void start(@NonNull final Context context) {
        final Intent intent = new Intent(context, ShowmaxActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showWarning(String message) {
        // The message goes to the presenter's setTitle; nothing is drawn here directly.
        presenter.setTitle(message);
    }

    @Override
    public int getViewMode() {
        return 1;
    }

    /**
     * Handler for get clicked link url
     */
    class UrlMessageHandler extends Handler {
        /**
         * Runs on the looper of the thread that created the handler, which is the main thread
         * inside onCreateWindow. A url that StringUtils.isEmpty reports as empty is only logged;
         * otherwise it is opened through openInBrowser.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String url = msg.getData().getString("url");
            Timber.d("Source = [%s]", url);

            if (StringUtils.isEmpty(url)) {
                Timber.d("EmptySource");
            } else {
                openInBrowser(url);
            }
        }
    }
}
