package web;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.view.ShowmaxView;

/**
 * Reports a web page's outcome to the screen hosting it: the first finished load of a page shows
 * it, and a load or HTTP error is handed over with its code, description and address.
 */
public class PageWebViewClient extends WebViewClient {

    private ShowmaxView callback;
    private boolean pageLoaded;
    private boolean errorReceived;

    public void setCallback(ShowmaxView callback) {
        this.callback = callback;
    }

    /**
     * false starts a new load: its finish is reported again.
     */
    public void setPageLoaded(boolean pageLoaded) {
        this.pageLoaded = pageLoaded;
        if (!pageLoaded) {
            errorReceived = false;
        }
    }

    public void release() {
        callback = null;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!pageLoaded && !errorReceived && callback != null) {
            pageLoaded = true;
            callback.showShowmaxPage();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        errorReceived = true;
        if (callback != null) {
            callback.showDialog(errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (request.isForMainFrame()) {
            errorReceived = true;
            if (callback != null) {
                callback.showDialog(errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl().toString());
            }
        }
    }
}
