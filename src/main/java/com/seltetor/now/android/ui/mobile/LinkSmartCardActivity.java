/*
 * Shows the smart-card linking web page for a session id. start passes the id as the "sessionid"
 * extra, and onCreate sets the layout and toolbar, configures the WebView, then loads the URL that
 * ConnectSessionHolder's config builds for that id, with the id sent as an X-Access-Token header.
 * The toolbar home item closes the screen, and every onStop resets the container's session
 * manager.
 */
package com.seltetor.now.android.ui.mobile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.velraro.android.connectlitecontrols.data.ConnectSessionHolder;

import app.injection.ServiceLocator;

import java.util.HashMap;

import mobileresources.DrawableIds;
import app.res.LayoutIds;
import app.res.StringResources;
import mobileresources.ViewIds;

import app.ads.ViewUtils;

public class LinkSmartCardActivity extends BaseActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView = (WebView) findViewById(ViewIds.smartcard_web);
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Returning true after loading the URL keeps followed links inside this WebView instead of
        // handing them to a browser; those loads carry no extra headers.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // The page relies on JavaScript and DOM storage; zoom is turned off and form data is
        // saved.
        final WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setGeolocationEnabled(true);
            webSettings.setSaveFormData(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
    }

    /**
     * The extra key written here must match the one read in onCreate.
     */
    public static void start(Context context, String sessionId) {
        final Intent intent = new Intent(context, LinkSmartCardActivity.class);
        intent.putExtra("sessionid", sessionId);
        context.startActivity(intent);
    }

    private void setupToolbar() {
        final ActionBar actionBar = ViewUtils.setupToolbarWithIcon(this, DrawableIds.ic_arrow_back_white_24dp);

        if (actionBar != null) {
            actionBar.setTitle(getString(StringResources.add_smart_card));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    public void loadSessionUrl(String sessionId) {

        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Access-Token", sessionId);
        final String config = ConnectSessionHolder.getConfig().getSmartCardsUrl(sessionId);

        String url = config;
        if (!url.startsWith("https://") && !url.startsWith("http://")){
            url = "http://" + url;
        }

        webView.loadUrl(url, headers);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.link_smartcard_activity);

        setupToolbar();

        final String sessionId = getIntent().getStringExtra("sessionid");

        // This must run before loadSessionUrl, because it assigns the webView field that
        // loadSessionUrl uses.
        setupWebView();

        ViewUtils.setDstvBackground(this);
        loadSessionUrl(sessionId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the activity instead of navigating up.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // This runs on every stop, including when the activity only moves to the background, not
        // just when it finishes.
        ServiceLocator.getContainer().getSessionManager().reset();
        super.onStop();
    }

    @Override
    public int getViewMode() {
        return 1;
    }
}
