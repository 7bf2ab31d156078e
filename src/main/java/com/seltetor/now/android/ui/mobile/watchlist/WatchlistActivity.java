/*
 * Hosts one watchlist fragment, set up from intent extras that come from the two launch helpers or
 * from the deep-link task stack. onCreate copies the flags, the referrer and a series or movie id
 * into fields, builds the watchlist endpoint URL from those ids, and adds the fragment only on a
 * fresh start. The options menu sends search to the search screen and Up to back handling. onStart
 * passes the stored referrer to the tracking manager each time the screen becomes visible.
 */
package com.seltetor.now.android.ui.mobile.watchlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Keep;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.TaskStackBuilder;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.seltetor.now.android.ui.mobile.BaseActivity;
import com.seltetor.now.android.ui.mobile.search.SearchResultActivity;

import app.injection.ServiceLocator;
import app.base.StringUtils;
import app.network2.NetworkProvider;
import app.resources3.MenuResources;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;
import app.watchlist3.WatchlistFragment;
import app.ads.ViewUtils;

/**
 * Activity class which handles the hosting of the watchlist fragment
 */
public class WatchlistActivity extends BaseActivity {
    /**
     * Filled from the "series_id" extra; when non-empty it takes precedence over movieId in
     * buildWatchlistUrl.
     */
    private String seriesId;
    private String movieId;
    /**
     * These three flags default to false when their extras are absent and are handed unchanged to
     * the fragment.
     */
    private boolean isDeepLink;
    private boolean addToWatchlist;
    private boolean removeFromWatchlist;
    /**
     * Stays null unless "arg_referrer" is present, and is then passed as null to onNotify in
     * onStart.
     */
    private String referrer;

    @Override
    public int getViewMode() {
        return 1;
    }

    /**
     * Starts this activity.
     */
    public static void launch(Context context) {
        final Intent intent = new Intent(context, WatchlistActivity.class);
        context.startActivity(intent);
    }

    private void setupActionBar() {
        ViewUtils.setupToolbar(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getString(StringIds.nav_my_list));
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Same as launch, but adds the "arg_referrer" extra, which onStart later reports.
     */
    public static void launchWithReferrer(final Context context, String referrer) {
        final Intent intent = new Intent(context, WatchlistActivity.class);
        intent.putExtra("arg_referrer", referrer);
        context.startActivity(intent);
    }

    @Keep
    @DeepLink({"tvapp://streamapp.example/watchlist/series/{series_id}/{watchlist_action}",
            "http://streamapp.example/watchlist/series/{series_id}/{watchlist_action}",
            "https://streamapp.example/watchlist/series/{series_id}/{watchlist_action}",
            "tvapp://streamapp.example/watchlist/series/{series_id}/{watchlist_action}",
            "streamapp://streamapp.example/watchlist/series/{series_id}/{watchlist_action}",
            "tvapp://streamapp.example/watchlist/movies/{movie_id}/{watchlist_action}",
            "http://streamapp.example/watchlist/movies/{movie_id}/{watchlist_action}",
            "https://streamapp.example/watchlist/movies/{movie_id}/{watchlist_action}",
            "tvapp://streamapp.example/watchlist/movies/{movie_id}/{watchlist_action}",
            "streamapp://streamapp.example/watchlist/movies/{movie_id}/{watchlist_action}"})
    public static TaskStackBuilder deepLinkTask(Context context, Bundle arguments) {
        // The series_id and movie_id placeholders have the same names as the extras onCreate
        // reads; the Bundle goes unchanged to the navigator's task-stack builder, built from the
        // application context.
        return ServiceLocator.getContainer().getNavigator(context.getApplicationContext())
                .createTaskStack(WatchlistActivity.class, arguments);
    }

    /**
     * A non-empty seriesId wins; otherwise the movie path is used. Example: seriesId "42" gives
     * website URL + "/api/cs-mobile/" + API version + "/watchlist/series/42".
     */
    private String buildWatchlistUrl() {
        if (!StringUtils.isEmpty(seriesId)) {
            return ServiceLocator.getHelper().getWebsiteUrl() + "/api/cs-mobile/" + NetworkProvider.INSTANCE.getSettingsStore().getApiVersion() + "/watchlist/series/" + seriesId;
        } else {
            return ServiceLocator.getHelper().getWebsiteUrl() + "/api/cs-mobile/" + NetworkProvider.INSTANCE.getSettingsStore().getApiVersion() + "/watchlist/movies/" + movieId;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the toolbar, mini-controller and background calls, which
        // look up its views.
        setContentView(ResourceIds.activity_watchlists);
        shouldAddMiniController(ViewIds.cast_minicontroller);
        setupActionBar();
        ViewUtils.setDstvBackground(this);
        Intent intent = getIntent();

        // Extras are read again on every creation, including recreation, so the fields never
        // depend on saved state.
        if (intent != null) {
            isDeepLink = intent.getBooleanExtra("is_deep_link_flag", false);
            addToWatchlist = intent.getBooleanExtra("arg_add_to_watchlist", false);
            removeFromWatchlist = intent.getBooleanExtra("arg_remove_from_watchlist", false);

            if (intent.hasExtra("arg_referrer")) {
                referrer = intent.getStringExtra("arg_referrer");
            }
            if (intent.hasExtra("series_id")) {
                seriesId = intent.getStringExtra("series_id");
            }

            if (intent.hasExtra("movie_id")) {
                movieId = intent.getStringExtra("movie_id");
            }
        }

        // On recreation the fragment manager restores the earlier fragment, so a new one is
        // created only on a fresh start.
        if (savedInstanceState == null) {
            WatchlistFragment watchlistFragment = WatchlistFragment.newInstance(buildWatchlistUrl(), isDeepLink, addToWatchlist, removeFromWatchlist);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(ViewIds.container, watchlistFragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuResources.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == ViewIds.menu_search) {
            // The search event is tracked before the search screen opens.
            ServiceLocator.getContainer().getTrackingManager().onUrlOpen("Search");
            SearchResultActivity.startCatchUpSearch(this);
            return true;
        } else if (id == android.R.id.home) {
            // Up behaves exactly like the back button rather than going to a parent activity.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every return to the foreground, so the referrer is reported again each time.
        ServiceLocator.getContainer().getTrackingManager().onNotify(referrer);
    }
}
