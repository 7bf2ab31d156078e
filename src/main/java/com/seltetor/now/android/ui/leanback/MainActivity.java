/*
 * Main TV screen built on the navigation base. It wires a menu presenter, opens Home on first
 * creation and turns each published navigation entry into a fragment swap. An intent can name a
 * menu entry ("launch_menu") and a settings option ("menu_option"). A LogoutEvent from the event
 * bus runs the logout presenter, and on success the session and tokens are cleared and a new task
 * is started. Presenters and the bus subscription are attached in onStart and released in onStop.
 */
package com.seltetor.now.android.ui.leanback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.seltetor.now.android.presentation.settings.logout.LogoutContract;
import com.seltetor.now.android.presentation.settings.logout.LogoutPresenter;
import com.seltetor.now.android.ui.leanback.livetv.ChannelsFragment;
import com.seltetor.player.viewmodel.InAppReviewViewModel;

import catchup2.CatchupGridFragment;
import app.events.EventBus;
import app.injection.ServiceLocator;
import timber.log.Timber;
import app.menu.ui.IndexPair;
import app.menu.ui.MenuPresenter;
import app.navigation.NavigationMenuPresenter;
import app.res.StringResources;
import app.resources7.EditorialBrowseFragment;
import app.resources7.SearchFragment;
import app.watchlist2.WatchlistGridFragment;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import rx.Subscription;

import session.LogoutEvent;

import token.AccessTokenProvider;

import tv.settings.SettingsFragment;

public class MainActivity extends BaseNavigationActivity
        implements LogoutContract.View {

    private MenuPresenter mainPresenter;
    private NavigationMenuPresenter mainView;
    private Subscription eventBusSubscription;
    private LogoutPresenter logoutPresenter;
    /**
     * Resolved through Koin the first time getValue runs, which happens in onResume.
     */
    private final Lazy<InAppReviewViewModel> playerViewModel =
            KoinJavaComponent.inject(InAppReviewViewModel.class);

    /**
     * The launch intent is captured by the navigation observer, so clearing its extras stops
     * menu_option from being applied again when Settings is picked later.
     */
    private void resetIntent(Intent intent) {
        intent.replaceExtras(new Bundle());
        intent.setData(null);
        intent.setFlags(0);
    }

    private void handleMenuSelection(Intent intent, IndexPair navigationEntry) {

        // A null entry is ignored.
        if (navigationEntry == null) {
            return;
        }

        int id = navigationEntry.getFirstValue();

        if (id == StringResources.nav_home) { // to show Home page
            Timber.d("MENU HOME");
            showFragment(new EditorialBrowseFragment());
        }

        if (id == StringResources.nav_livetv) { // to show LiveTV guide
            Timber.d("MENU LIVE TV");
            showFragment(new ChannelsFragment());
        }

        if (id == StringResources.nav_catchup) { // to show Catchup guide
            Timber.d("MENU CATCHUP");
            showFragment(new CatchupGridFragment());
        }
        if (id == StringResources.nav_search) {
            Timber.d("MENU SEARCH");
            showFragment(new SearchFragment());
        }

        if (id == StringResources.nav_settings) { // to show settings fragment
            Timber.d("MENU SETTINGS");
            // Example: launched with menu_option "x", Settings opens with that option in its
            // arguments, and the intent is then cleared so the next visit opens plain Settings.
            if (intent != null && intent.hasExtra("menu_option")) {
                showFragmentWithOption(new SettingsFragment(), intent.getStringExtra("menu_option"));
                resetIntent(intent);
            } else {
                showFragment(new SettingsFragment());
            }
        }


        if (id == StringResources.nav_my_list) { // to show My List
            Timber.d("MENU MY LIST");
            showFragment(WatchlistGridFragment.newInstance(navigationEntry.getTitle()));
        }
    }

    /**
     * The argument is stored as launch_menu, which onCreate later passes to the view model as a
     * menu title. No menu_option is set here.
     */
    public static void start(Context context, String menuOption) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("launch_menu", menuOption);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate must run first, because the presenter below needs the navigationLayout
        // and selectionHandler that it creates.
        super.onCreate(savedInstanceState);

        Intent oldIntent = getIntent();

        mainPresenter = ServiceLocator.getContainer().createContentLoader();
        mainView = new NavigationMenuPresenter(navigationLayout, selectionHandler);

        // Only on a fresh start. After recreation, the fragment manager restores the fragment that
        // was showing.
        if (savedInstanceState == null) {
            showFragment(new EditorialBrowseFragment());
        }

        // The observer keeps the launch intent, so its menu_option extra is read on the Settings
        // selection that follows.
        viewModel.getNavigation().observe(this,
                (navigationEntry) -> handleMenuSelection(oldIntent, navigationEntry));

        // used when deeplinking to a specific Fragment
        if (oldIntent != null && oldIntent.hasExtra("launch_menu")) {
            String menuTitle =
                    oldIntent.getStringExtra("launch_menu");
            // The entry title is handed to the view model. This activity reacts only through the
            // navigation observer above.
            viewModel.navigateTo(menuTitle);
        }

        // Built once here and reused across start and stop cycles, attached in onStart and
        // detached in onStop.
        logoutPresenter =
                new LogoutPresenter(ServiceLocator.getContainer().getAccountService(),
                        ServiceLocator.getContainer().createEventFilter());
    }

    @Override
    public void showProgress(boolean show) {

    }

    @Override
    public void showNotLoggedInMessage() {

    }

    @Override
    public void onLogoutSuccess() {
        // Session and tokens are cleared before the next activity starts. The new-task and
        // clear-task flags, followed by finishAffinity, leave nothing of the old task to go back
        // to.
        ServiceLocator.getContainer().getAccountService().clearSession();
        new AccessTokenProvider(this).clear();
        Intent loginIntent =
                new Intent(this,
                        ServiceLocator.getContainer().getNavigator(this).getDetailClass());
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finishAffinity();
    }

    @Override
    public void onLogoutFailure(Throwable throwable) {
        // A failure is only logged, and the user stays signed in on this screen.
        Timber.e(throwable, "Logout failure");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for an in-app review on every resume.
        playerViewModel.getValue().requestReview(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached, loaded and subscribed on every start; the matching detachView and unsubscribe
        // run in onStop.
        mainPresenter.attachView(mainView);
        mainPresenter.loadMenus();
        logoutPresenter.attachView(this);
        eventBusSubscription =
                EventBus.getInstance().subscribe(LogoutEvent.class, this::logoutUser);
    }

    @Override
    protected void onStop() {
        // Guards against a subscription that onStart never made.
        if (eventBusSubscription != null) {
            eventBusSubscription.unsubscribe();
        }
        mainPresenter.detachView();
        logoutPresenter.detachView();
        super.onStop();
    }

    /**
     * The event carries nothing that is used, and any LogoutEvent starts the same logout.
     */
    private void logoutUser(LogoutEvent event) {
        logoutPresenter.logout();
    }
}
