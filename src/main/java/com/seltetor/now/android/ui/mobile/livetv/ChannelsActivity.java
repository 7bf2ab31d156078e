/*
 * Hosts the live TV channel list screen, reached either by an explicit intent through
 * startChannels or by the deep link patterns on the class. onCreate inflates the layout, adds the
 * cast mini controller, installs the toolbar as the action bar with a live TV title, and marks the
 * live TV entry in the bottom navigation. The options menu adds a search action that records a
 * screen-open event and opens live TV search through SearchResultActivity.
 */
package com.seltetor.now.android.ui.mobile.livetv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.seltetor.now.android.ui.mobile.BaseActivity;
import com.seltetor.now.android.ui.mobile.search.SearchResultActivity;
import com.seltetor.now.android.views.BottomNavigationLayout;

import app.injection.ServiceLocator;
import app.resources3.MenuResources;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

@DeepLink({
        "http://gotv.stream/livetv",
        "https://gotv.stream/livetv",
        "dstv://gotv.stream/livetv",
        "gotv://gotv.stream/livetv"})
public class ChannelsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, because every view lookup below reads from it.
        setContentView(ResourceIds.activity_channels);

        shouldAddMiniController(ViewIds.cast_minicontroller);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        if(toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Read back after setSupportActionBar so it reflects the toolbar when one exists. It is
        // null when neither a toolbar nor the theme provides an action bar.
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setTitle(getString(StringIds.live_tv));
        }

        updateSplashImage();

        ((BottomNavigationLayout)findViewById(ViewIds.bottom_navigation)).setUpNavigation(this, "livetv");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuResources.menu_live_tv_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Search is handled here and consumed by returning true. Any other item goes to the base
        // implementation.
        if (id == ViewIds.menu_search) {
            ServiceLocator.getContainer().getTrackingManager().onScreenOpen("Search");
            SearchResultActivity.startLiveTvSearch(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Launches the screen with a plain intent carrying no extras or flags.
    public static void startChannels(Context context) {
        context.startActivity(new Intent(context, ChannelsActivity.class));
    }

    @Override
    public int getViewMode() {
        return 1;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
