/*
 * Opens the search screen on a chosen starting tab, catch-up unless the live TV entry point is
 * used. The tab travels as an intent extra, and onCreate copies it into the arguments of a new
 * SearchFragment on first creation only.
 */
package com.seltetor.now.android.ui.mobile.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the search screen. The starting tab is passed on to the fragment as
 * "selected_search_tab": "catch_up" or "live_tv".
 */
public class SearchResultActivity extends AppCompatActivity {

    private static final String SELECTED_TAB = "selected_search_tab";

    /**
     * With no tab named, search opens on the catch-up tab.
     */
    public static void start(Context context) {
        startCatchUpSearch(context);
    }

    public static void startCatchUpSearch(Context context) {
        start(context, "catch_up");
    }

    public static void startLiveTvSearch(Context context) {
        start(context, "live_tv");
    }

    private static void start(Context context, String tab) {
        context.startActivity(new Intent(context, SearchResultActivity.class).putExtra(SELECTED_TAB, tab));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resources.R.layout.activity_search);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            SearchFragment fragment = new SearchFragment();
            Bundle arguments = new Bundle();
            // When the activity is started without the extra, getStringExtra yields null and the
            // fragment receives a null tab.
            arguments.putString(SELECTED_TAB, getIntent().getStringExtra(SELECTED_TAB));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }
}
