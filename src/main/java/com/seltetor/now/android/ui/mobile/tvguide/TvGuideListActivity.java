/*
 * On creation it sets the list layout and adds the cast mini controller. When the layout has a
 * toolbar, that toolbar becomes the action bar with the TV guide title. It then updates the splash
 * image and opens the bottom navigation on the "tvguide" tab.
 */
package com.seltetor.now.android.ui.mobile.tvguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;
import com.bumptech.glide.Glide;

import com.seltetor.now.android.ui.mobile.BaseActivity;
import com.seltetor.now.android.views.BottomNavigationLayout;

/**
 * Screen that hosts the TV guide list layout; setup matches TvGuideGridActivity, and it also
 * clears the image cache when destroyed.
 */
public class TvGuideListActivity extends BaseActivity {

    @Override
    public int getViewMode() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activity_tvguide_list);
        shouldAddMiniController(ViewIds.cast_minicontroller);

        // Both the toolbar and the action bar may be absent, so each step runs only when its
        // object exists.
        Toolbar toolbar = ((Toolbar) findViewById(ViewIds.toolbar));
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getString(StringIds.tv_guide));
            ab.setDisplayShowCustomEnabled(true);
        }

        updateSplashImage();
        ((BottomNavigationLayout) findViewById(ViewIds.bottom_navigation)).setUpNavigation(this, "tvguide");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, TvGuideListActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide's in-memory image cache is emptied when this screen is destroyed. Any exception
        // from that call is swallowed, so onDestroy still returns normally.
        try {
            Glide.get(getApplicationContext()).clearMemory();
        } catch (Exception e) {
            // pass
        }
    }
}
