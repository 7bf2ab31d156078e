/*
 * Shows the terms and conditions page in a WebView, using the same inflated layout and WebView
 * setup as the FAQ screen but loading the terms address from the settings store.
 */
package com.seltetor.now.android.ui.mobile.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.network2.NetworkProvider;
import res.R;

public class AboutTermsAndConditionsFragment extends Fragment {

    /**
     * JavaScript is left at the WebView default, which is off, so the terms page loads with
     * scripts disabled, unlike the FAQ screen.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final WebView webView = (WebView) view.findViewById(R.id.webview_settings);
        webView.setBackgroundColor(0x00000000);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.loadUrl(NetworkProvider.INSTANCE.getSettingsStore().getTcsUrl());

        webView.invalidate();
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_webview, container, false);
    }
}
