/*
 * Shows the self-service page in a web view with JavaScript and DOM storage on, loading the
 * configured base address. Every navigation the page makes is checked against the configured
 * redirect address, and a match finishes the screen instead of loading. The loading indicator is
 * hidden once a page finishes, and up navigation also finishes.
 */
package com.seltetor.now.android.ui.mobile.selfservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;

import com.seltetor.now.android.ui.mobile.BaseActivity;

import app.ads.ViewUtils;
import app.injection.ServiceLocator;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;
import app.webview.SelfServiceConfig;

/**
 * The in-app self-service pages: the configured page opens in a web view, and reaching the
 * configured redirect address closes the screen.
 */
public class SelfServiceActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelfServiceActivity.class));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activity_selfservice);

        ActionBar actionBar = ViewUtils.setupToolbar(this);
        // When setupToolbar returns no action bar, the up arrow and title are skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(StringIds.nav_self_service));
        }

        SelfServiceConfig config = ServiceLocator.getContainer().getSelfServiceConfig();
        View progress = findViewById(ViewIds.self_service_loading_progress);
        WebView webView = findViewById(ViewIds.self_service_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a prefix match, so any path or query after the redirect address still
                // counts; returning true stops the web view from loading it.
                if (url.startsWith(config.getRedirectUrl())) {
                    finish();
                    return true;
                }
                // False lets the web view load any other address itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Nothing shows the indicator again, so later page loads run without it.
                progress.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(config.getBaseUrl());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the screen rather than going to a parent activity.
        finish();
        return true;
    }

    @Override
    public int getViewMode() {
        return 1;
    }
}
