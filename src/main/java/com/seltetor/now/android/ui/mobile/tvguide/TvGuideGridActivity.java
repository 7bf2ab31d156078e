/*
 * Hosts the grid form of the TV guide. On creation it sets the grid layout and adds the cast mini
 * controller. It then makes the toolbar the action bar with the TV guide title, refreshes the
 * splash image and opens the bottom navigation on the "tvguide" tab. Other screens open it through
 * start(), and the remaining overrides only defer to BaseActivity.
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

import com.seltetor.now.android.ui.mobile.BaseActivity;
import com.seltetor.now.android.views.BottomNavigationLayout;

public class TvGuideGridActivity extends BaseActivity {

    @Override
    public int getViewMode() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activity_tvguide_grid);
        shouldAddMiniController(ViewIds.cast_minicontroller);

        Toolbar toolbar = ((Toolbar) findViewById(ViewIds.toolbar));
        // The layout may lack a toolbar, so the action bar is replaced only when one is found, and
        // the title is set only if an action bar then exists.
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

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, TvGuideGridActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
