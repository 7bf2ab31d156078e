/*
 * Shows the FAQ page inside a WebView: onCreateView inflates the shared settings web-view layout,
 * then onViewCreated configures the WebView found in it and loads the FAQ address held by the
 * settings store.
 */
package com.seltetor.now.android.ui.mobile.settings;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.network2.NetworkProvider;
import res.R;

public class AboutFAQFragment extends Fragment {

    /**
     * Sets a transparent background and UTF-8 as the default text encoding for pages that declare
     * none, turns JavaScript on, then starts loading; rendering is switched to a software layer
     * after the load call.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final WebView webView = view.findViewById(R.id.webview_settings);
        webView.setBackgroundColor(0x00000000);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(NetworkProvider.INSTANCE.getSettingsStore().getFaqUrl());

        webView.invalidate();
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_webview, container, false);
    }
}
