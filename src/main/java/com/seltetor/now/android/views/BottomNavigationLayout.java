/*
 * Bottom navigation bar that turns item taps into an analytics report followed by a navigator page
 * change. setUpNavigation must run first: it fetches the analytics and navigator objects from the
 * service container and installs the selection listener. Until then, both fields are null. It also
 * observes the activity's notifications view model, and on a credentials error it asks the
 * navigator to show a dialog. Selection handlers return false, so the bar itself never marks a
 * tapped item as selected.
 */
package com.seltetor.now.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.seltetor.now.android.R;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.injection.ServiceContainer;
import app.injection.ServiceLocator;

import analytics.player.EventType;

import state.DataState;

import app.ads.PlaybackNavigator;

import app.playback3.LegacyPlayerListener;

import app.menu.ui.NotificationsViewModel;

/**
 * A helper layout to manage onclick calls to the bottom nav menu.
 *
 */
public class BottomNavigationLayout extends BottomNavigationView {


    /**
     * Null until setUpNavigation runs; trackNavigation dereferences this field and the next one
     * without a check.
     */
    private PlaybackNavigator navigator;
    private LegacyPlayerListener analytics;

    /**
     * Stored in a field so the same listener instance is passed to the bar in setUpNavigation.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener itemSelectedListener = this::onMenuItemSelected;

    public BottomNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Only CredentialsInvalidException triggers a reaction, which is showRateDialog. Any other
     * exception, or none at all, is ignored.
     */
    private void handleCatalogueError(FragmentActivity dashboardActivity,
                                      DataState catalogueDataState) {
        if (catalogueDataState.getException() instanceof CredentialsInvalidException) {
            navigator.showRateDialog(dashboardActivity);
        }
    }

    /**
     * Maps each known item id to a fixed page name, passing along the item's displayed title. An
     * id not listed here is neither tracked nor opened. Returning false tells BottomNavigationView
     * not to show the item as selected.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        String title = item.getTitle().toString();
        if (item.getItemId() == R.id.navigation_home) {
            trackNavigation("HOME", title);
        } else if (item.getItemId() == R.id.navigation_live) {
            trackNavigation("LIVE TV", title);
        } else if (item.getItemId() == R.id.navigation_catchup) {
            trackNavigation("CATCHUP", title);
        } else if (item.getItemId() == R.id.navigation_search) {
            // The search item is reported and opened under the page name "DOWNLOADS".
            trackNavigation("DOWNLOADS", title);
        } else if (item.getItemId() == R.id.navigation_more) {
            trackNavigation("MORE", title);
        } else if (item.getItemId() == R.id.navigation_notification) {
            trackNavigation("NOTIFICATIONS", title);
        } else if (item.getItemId() == R.id.navigation_kids) {
            trackNavigation("KIDS", title);
        } else if (item.getItemId() == R.id.navigation_guide) {
            trackNavigation("TVGUIDE", title);
        } else if (item.getItemId() == R.id.navigation_showmax) {
            trackNavigation("SHOWMAX", title);
        } else if (item.getItemId() == R.id.navigation_settings) {
            trackNavigation("SETTINGS", title);
        } else if (item.getItemId() == R.id.navigation_dstv) {
            trackNavigation("MYDSTV", title);
        } else if (item.getItemId() == R.id.navigation_mygotv) {
            trackNavigation("MYGOTV", title);
        }
        return false;
    }

    /**
     * The analytics and navigator fields are filled before the listener is set, so a tap can never
     * reach trackNavigation with them still null. The avatar argument is not read here.
     */
    public void setUpNavigation(FragmentActivity activity, String avatar) {
        ServiceContainer imager = ServiceLocator.getContainer();
        this.analytics = imager.getTrackingManager();
        this.navigator = imager.getNavigator(activity);
        // The view model is scoped to the activity, and the observer follows the activity's
        // lifecycle, so updates stop when the activity is destroyed.
        NotificationsViewModel viewModel = new ViewModelProvider(activity).get(NotificationsViewModel.class);
        viewModel.getNotifications().observe(activity, catalogueDataState -> {
            handleCatalogueError(activity, catalogueDataState);
        });

        setOnNavigationItemSelectedListener(itemSelectedListener);

        setOnNavigationItemReselectedListener(null);
    }

    /**
     * Public, so it can be called outside a menu tap, but it needs setUpNavigation to have run.
     * The events are reported before the navigator opens the page.
     */
    public void trackNavigation(String page, String title) {
        analytics.onPlaybackFinished(EventType.MENUITEM, page);
        analytics.onUrlOpen(title);
        navigator.openPage(page);
    }


}
