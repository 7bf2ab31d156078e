package login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.network2.NetworkProvider;
import callbacks2.EventListener;
import callbacks2.ProgressListener;
import com.velraro.android.connectlitecontrols.data.ConnectSessionHolder;
import errorstate.ErrorStateView;
import loginurl.LoginUrlHelper;
import loginurl.UrlParser;
import settings.SettingsRepository;
import timber.log.Timber;

public class LoginWebViewClient extends WebViewClient {

    private ProgressListener listener;
    private EventListener callback;
    private ErrorStateView errorHandler;
    /**
     * Set when a 451 response arrives; handed to the listener each time a page finishes.
     */
    private boolean httpErrorReceived = false;

    /**
     * Needs errorHandler to be set; the retry button is hidden, so this screen offers no retry.
     */
    private void configureErrorScreen() {
        SettingsRepository settingsRepository = NetworkProvider.INSTANCE.getSettingsStore();
        errorHandler.setAlertTitle(settingsRepository.getGeoBlockingTitle());
        errorHandler.setRetryMessage(settingsRepository.getGeoBlockingMessage());
        errorHandler.hideRetryButton();
        errorHandler.reportError();
    }

    public String fixUrl(String url) {
        return url.replace("extbrowser://", "")
                .replace("http//", "http://")
                .replace("https//", "https://");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Timber.w("onPageFinished() : %s", url);
        // The trailing void(0) keeps the javascript: URL from replacing the page with the script's
        // result.
        view.loadUrl("javascript: {" +
                "for(var i=0; i<document.links.length; i++) {\n" +
                "    if(document.links[i].target == \"_blank\") {\n" +
                "        document.links[i].href = \"extbrowser://\"+document.links[i].href;\n" +
                "    }\n" +
                "};" +
                "void(0);}");
        Timber.d("onPageFinished() Cookies present : %s", CookieManager.getInstance().getCookie(url) != null);
        // Passes the 451 flag rather than a loading state; the fragment hides the page when it is
        // true.
        if (listener != null)
            listener.onLoadingChanged(httpErrorReceived);
    }

    @Override
    public void onPageStarted(final WebView view, String url, final Bitmap favicon) {
        Timber.w("onPageStarted() : %s", url);
        if (listener != null)
            listener.onStarted();
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        // The load is stopped only when a listener is set.
        if (listener != null) {
            listener.onFailed(errorCode, description, failingUrl);
            view.stopLoading();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Only HTTP 451 is handled here; other HTTP errors leave the page loading.
        if (451 == errorResponse.getStatusCode()) {
            view.stopLoading();
            httpErrorReceived = true;
            configureErrorScreen();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // Query and fragment may carry tokens, so they are left out of the log
        Timber.d("shouldOverrideUrlLoading: %s", url.split("[?#]", 2)[0]);
        String configRedirectUrl = ConnectSessionHolder.getConfig().getRedirectUri();
        // A URL starting with the configured redirect URI ends the login flow and is never loaded;
        // returning true keeps the WebView on the current page.
        if (url.startsWith(configRedirectUrl)) {
            Timber.d("shouldOverrideUrlLoading: 302 redirect");
            if (callback != null) {
                // Both tokens must appear somewhere in the URL, as in
                // redirect#id_token=a&access_token=b, for a success event; otherwise the error
                // parsed from the URL is reported along with the full URL.
                if (url.contains("id_token") && url.contains("access_token")) {
                    callback.onEvent(url);
                } else {
                    String errorDetails = UrlParser.extractError(url);
                    callback.onEventDetails(errorDetails, null, url);
                }
                // The pending login is cleared only when a callback has received the outcome.
                LoginUrlHelper.clearPending();
            }
            return true;
        } else if (url.contains("extbrowser://")) {
            // Opens the tagged link in an outside app chosen by the system.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(fixUrl(url)));
            view.getContext().startActivity(i);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    public void setCallback(EventListener callback) {
        // A null argument keeps the callback set earlier.
        if (callback != null) {
            this.callback = callback;
        }
    }

    public void setErrorHandler(final ErrorStateView errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }
}
