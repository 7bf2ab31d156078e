/*
 * Downloads screen: it shows downloads in swipeable tabs and a download-limit status line, and is
 * the view of a DownloadLimitPresenter attached in onCreate. The view callbacks rebuild the tab
 * set (showLoginState), update a tab's count (showProgress) or show the limit text, and error
 * states appear as snackbars anchored to the status text. Login runs through an activity-result
 * launcher registered in onCreate, and its result decides whether the screen stays, closes or
 * shows a retryable error. onStart asks the presenter to refresh each time the screen becomes
 * visible, and onResume shows or dismisses the login snackbar depending on whether the presenter
 * reports a logged-out user.
 */
package com.seltetor.now.android.ui.mobile.downloads;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.ads.ViewUtils;
import app.download2.DownloadLimitPresenter;
import app.download2.DownloadLimitView;
import app.download2.RefreshRequestListener;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import app.playback3.PlayerListener;
import app.resources3.AppColors;
import app.resources3.MenuResources;
import app.resources3.ResourceIds;
import app.resources3.StringIds;
import app.resources3.ViewIds;

import com.seltetor.now.android.model.DownloadLimitStatus;
import com.seltetor.now.android.ui.mobile.BaseActivity;
import com.seltetor.now.android.ui.mobile.login.ConnectLoginActivity;
import com.seltetor.now.android.ui.mobile.search.SearchResultActivity;
import com.seltetor.now.android.views.BottomNavigationLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DownloadsActivity extends BaseActivity implements DownloadLimitView, RefreshRequestListener {

    private TabLayout tabLayout;
    private DownloadsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private DownloadLimitPresenter presenter;

    private TextView statusText;
    private PlayerListener analytics;
    private Snackbar snackbar;

    @Override
    public int getViewMode() {
        return 1;
    }

    /**
     * RESULT_OK keeps the screen as is, a cancelled login closes this screen too, and any other
     * code shows the error_description extra followed by the error extra in brackets, e.g.
     * "Expired[token]".
     */
    private void onLoginResult(ActivityResult result) {

        switch (result.getResultCode()) {
            case RESULT_OK: {
                break;
            }
            case RESULT_CANCELED: {
                finish();
                break;
            }
            default: {
                // The result intent can be null; any exception while building the message is
                // swallowed, and in that case no error is shown.
                try {
                    showError(
                            result.getData().getStringExtra("error_description") +
                                    "[" +
                                    result.getData().getStringExtra("error") +
                                    "]");
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Stays null until registerLoginLauncher runs at the end of onCreate, so launchLogin works
     * only after that.
     */
    private ActivityResultLauncher<Intent> loginLauncher2;

    /**
     * AndroidX requires registration before the activity reaches STARTED, which is why this is
     * called from onCreate.
     */
    private void registerLoginLauncher() {
        loginLauncher2 = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onLoginResult
        );
    }

    /**
     * Retry action of the error snackbar: the refresh flag is set before the request so the
     * presenter fetches the limit again.
     */
    private void onRetryDownloads(View v) {
        presenter.setShouldRefresh(true);
        presenter.refreshDownloadLimit();
    }

    /**
     * The snackbar is built once and reused, so the message and action label of the first call
     * stay in place for later calls; its action always opens login.
     */
    private void showSnackbar(String message, int resource) {
        if (null == snackbar) {
            snackbar = Snackbar.make(statusText, message, Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(getApplicationContext(), AppColors.app_primary_color))
                    .setAction(resource, this::onLoginClick);
        }
        // Prevents the same snackbar being queued again when onResume calls this repeatedly.
        if (!snackbar.isShownOrQueued()) {
            snackbar.show();
        }
    }

    /**
     * viewMode is used as a tab type; the count of the matching tab is stored and setupTabs
     * re-links the TabLayout so the titles show the new count.
     */
    @Override
    public void showProgress(int viewMode, int currentAmount) {
        pagerAdapter.setTabCount(viewMode, currentAmount);
        setupTabs();
    }

    /**
     * Builds the tab set from the login state, e.g. this device true and other users false gives
     * types {1, 2} titled this device and other devices; this device false gives the single type 4
     * under the this-device title.
     */
    @Override
    public void showLoginState(boolean shouldShowThisDevice, boolean shouldShowOtherUsers) {
        int[] tabTypes;
        List<String> tabTitles = new ArrayList<>();
        if (!shouldShowThisDevice) {
            tabTypes = new int[] { 4 };
            tabTitles.add(getString(StringIds.downloads_this_device_no_count));
        } else {
            tabTypes = new int[shouldShowOtherUsers ? 3 : 2];
            tabTypes[0] = 1;
            tabTitles.add(getString(StringIds.downloads_this_device_no_count));
            tabTypes[1] = 2;
            tabTitles.add(getString(StringIds.downloads_other_devices_no_count));

            if (shouldShowOtherUsers) {
                tabTypes[2] = 3;
                tabTitles.add(getString(StringIds.downloads_other_users_no_count));
            }

        }
        // setTabs resets every tab count to zero, and notifyDataSetChanged must come before
        // setupTabs so the TabLayout reads the new page count and titles.
        pagerAdapter.setTabs(tabTypes, tabTitles);
        pagerAdapter.notifyDataSetChanged();
        setupTabs();
    }

    /**
     * Each call creates a new indefinite snackbar, separate from the reused login snackbar, whose
     * action retries the download-limit request.
     */
    public void showError(String message) {
        Snackbar.make(statusText, message, Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(ContextCompat.getColor(getApplicationContext(), AppColors.app_primary_color))
                .setAction(StringIds.downloads_retry_text, this::onRetryDownloads)
                .show();
    }

    /**
     * Hides the status line before prompting so no stale limit text is shown to a logged-out user.
     */
    public void showLoginPrompt() {
        setSyncing(false);
        showSnackbar(getString(StringIds.downloads_need_to_login), StringIds.downloads_login);
    }

    private void onLoginClick(View v) {
        launchLogin();
    }

    @Override
    public void showDownloadLimit(DownloadLimitStatus downloadLimitStatus) {
        // Fills the current and maximum download counts into the localized template, e.g. 3 and
        // 10, then makes the status line visible.
        statusText.setText(String.format(getString(StringIds.download_status_limit_formatted),
                downloadLimitStatus.getCurrentNumberDownloaded(),
                downloadLimitStatus.getMaxDownloaded()));
        setSyncing(true);
    }

    @Override
    public void showSubscriptionError() {
        Snackbar.make(statusText,
                getString(StringIds.download_error_database_error),
                Snackbar.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onRefreshRequested() {
        // The refresh flag is set before the session is cleared so the presenter reloads on its
        // next refresh.
        presenter.setShouldRefresh(true);
        presenter.clearSession();
    }

    @Override
    public void setSyncing(boolean syncing) {
        if (syncing) {
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCredentialsInvalid() {
        Timber.d("showReauthenticateMessage");
        showSnackbar(getString(StringIds.downloads_reauthenticate),
                StringIds.downloads_reauthenticate_button);
    }

    /**
     * Starts the login screen; its result arrives in onLoginResult.
     */
    public void launchLogin() {
        Intent intent = new Intent(this, ConnectLoginActivity.class);
        loginLauncher2.launch(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.activity_downloads);
        // statusText must be found before the presenter is attached, because every snackbar and
        // status update anchors to it.
        shouldAddMiniController(ViewIds.cast_minicontroller);
        statusText = (TextView) findViewById(ViewIds.downloads_current_status);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        if (null != toolbar) setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setTitle(getString(StringIds.downloads));
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

        viewPager = (ViewPager) findViewById(ViewIds.fragment_downloads_viewpager);
        // Keeps up to two pages on each side alive, so with at most three tabs none of the tab
        // fragments is destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        tabLayout = (TabLayout) findViewById(ViewIds.fragment_downloads_tablayout);
        pagerAdapter = new DownloadsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Links tabs now, while the adapter still has no pages; showLoginState links them again
        // once tabs exist.
        setupTabs();

        ServiceContainer container = ServiceLocator.getContainer();
        // The presenter is attached only after the pager adapter exists, since its view callbacks
        // write to pagerAdapter.
        presenter = new DownloadLimitPresenter(container.getAnalyticsClient(), container.createEventFilter());
        presenter.attachView(this);

        ViewUtils.setDstvBackground(this);
        ((BottomNavigationLayout) findViewById(ViewIds.bottom_navigation))
                .setUpNavigation(this, "downloads");
        // Tracking manager used by the search menu item to log the navigation.
        analytics = ServiceLocator.getContainer().getTrackingManager();
        registerLoginLauncher();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuResources.menu_downloads, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Search logs the open and the source screen before starting the catch-up search; other
        // items go to the base class, which handles the home/up button.
        if (id == ViewIds.menu_search) {
            analytics.onUrlOpen("Search");
            analytics.onPlayerMessage("", "Search", "Downloads");
            SearchResultActivity.startCatchUpSearch(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the snackbar state is settled as the screen resumes; a
        // logged-in user gets any earlier login snackbar dismissed.
        if (presenter.isLoggedOut()) {
            Timber.d("shouldShowSnackbarNeedToLogin");
            showLoginPrompt();
        } else {
            if (null != snackbar) {
                snackbar.dismiss();
            }
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes on every start, not only on creation, so returning from login or playback
        // reloads the data.
        presenter.refresh();
        ServiceLocator.getContainer().getTrackingManager().onRetry("Downloads");
        ServiceLocator.getContainer().getTrackingManager().onStatusChanged(null);
    }

    @Override
    public void showNetworkError() {
        // Short-lived notice, unlike showError, with no retry action.
        Snackbar.make(statusText,
                getString(StringIds.download_offline_message),
                Snackbar.LENGTH_SHORT)
                .show();
    }
}
