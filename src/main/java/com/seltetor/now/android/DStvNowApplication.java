/*
 * Sets up the app process in onCreate: the service container and configuration, Crashlytics, push
 * opt-in, the date-time library and Realm, notification channels, scheduled work and the Facebook
 * SDK. It then subscribes to login, logout and restart events on the event bus and to three Rx
 * event streams. Its handlers reach shared services through ServiceLocator and
 * NetworkProvider.INSTANCE. The subscriptions, disposables and connectivity receiver are kept in
 * fields so that onTerminate can release them. A lifecycle counter clears the container's clock
 * when the last started activity stops.
 */
package com.seltetor.now.android;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDexApplication;

import app.playback3.AccountService;

import cyroro.AppConfig;
import cyroro.EnvironmentConfig;

import com.jakewharton.threetenabp.AndroidThreeTen;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.seltetor.now.android.common.network.NetworkStateMonitor;
import com.seltetor.now.android.repository.worker.WorkScheduler;
import com.seltetor.now.android.utils.SettingsClearReceiver;
import com.seltetor.now.android.utils.WidevineInfoManager;
import com.velraro.android.connectlitecontrols.data.ConnectSessionHolder;
import com.facebook.FacebookSdk;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.multichoice.gotv.R;
import com.urbanairship.UAirship;
import com.urbanairship.automation.InAppAutomation;

import app.di.AppComponents;

import app.base.AppConstants;
import app.base.ErrorReport;

import app.realm.RealmInitializer;

import app.events.ChannelsUpdatedEvent;
import app.events.ConfigChangedEvent;
import app.events.ContentRefreshEvent;
import app.events.EventBus;
import app.events.ProfileUpdatedEvent;

import flagr.config.FlagrConfigHolder;

import app.injection.ServiceContainer;
import app.injection.ServiceLocator;

import logging.TimberLogger;
import timber.log.Timber;

import app.crashlytics.CrashlyticsTree;

import app.ads.AppNavigator;
import app.ads.PlaybackNavigator;
import app.ads.ShortcutHelper;

import app.network2.NetworkProvider;

import app.rx.LoggingRxObserver;

import rx.Subscription;
import rx.functions.Action1;

import session.AppRestartEvent;
import session.LogoutEvent;
import session.UserLoggedInEvent;

import settings.SettingsRepository;

import app.di2.StartupInitializer;

import token.AccessTokenProvider;
import token.AccessTokenStore;

import org.threeten.bp.ZonedDateTime;

public class DStvNowApplication extends MultiDexApplication {

    private SettingsClearReceiver settingsClearReceiver;
    /**
     * Event-bus subscriptions made in onCreate and unsubscribed in onTerminate.
     */
    private Subscription loginSubscription;
    private Subscription logoutSubscription;
    private Subscription restartSubscription;
    /**
     * Registered for CONNECTIVITY_ACTION at the end of onCreate and unregistered in onTerminate.
     */
    private NetworkStateMonitor networkStateMonitor;
    /**
     * Rx subscriptions made in onCreate. onTerminate disposes each one and sets its field back to
     * null.
     */
    private Disposable configDisposable;
    private Disposable contentDisposable;
    private Disposable playbackDisposable;


    /**
     * Returns at once below API 26 (O), where NotificationChannel does not exist, and otherwise
     * registers one channel with the given id, name, description and importance.
     */
    private void createNotificationChannel(NotificationManager notificationManager, String channelId, String name, String desciption, int importance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
        notificationChannel.setDescription(desciption);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Saves the current app version when it differs from the last saved one.
     */
    private void clearImageCacheOnUpgrade() {
        SettingsRepository settingsRepository = NetworkProvider.INSTANCE.getSettingsStore();

        String lastSavedAppVersion = settingsRepository.getLastSavedAppVersion();
        String currentAppVersion = settingsRepository.getAppVersion();

        TimberLogger.d("Last saved app version: %s. Current App Version: %s", lastSavedAppVersion, currentAppVersion);
        // TextUtils.equals counts two nulls as equal, so a run with neither version set changes
        // nothing. Storing the current version is the only action taken, so the next launch on the
        // same version skips this branch.
        if (!TextUtils.equals(lastSavedAppVersion, currentAppVersion)) {
            TimberLogger.d("Clearing image cache on upgrade of the app.");
            settingsRepository.setLastSavedAppVersion(currentAppVersion);
        }
    }

    /**
     * A null NotificationManager skips channel creation. The API check here also avoids the
     * manager lookup on older devices.
     */
    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }

        // The default channel uses IMPORTANCE_DEFAULT and the downloads channel uses
        // IMPORTANCE_LOW. Both read their id, name and description from string resources.
        createNotificationChannel(notificationManager, getString(R.string.channel_default_id), getString(R.string.channel_default_name), getString(R.string.channel_default_description), NotificationManager.IMPORTANCE_DEFAULT);
        createNotificationChannel(notificationManager, getString(R.string.channel_downloads_id), getString(R.string.channel_downloads_name), getString(R.string.channel_downloads_description), NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * The fragment manager is passed only when the context is a FragmentActivity. Any other context
     * gets null.
     */
    private static PlaybackNavigator createNavigator(Context activity) {
        return new AppNavigator(
                activity,
                NetworkProvider.INSTANCE.getDeviceInfoService(),
                activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager() : null);
    }

    /**
     * Called during start-up and on login.
     *
     * @param setPushOnChannelOn if true, and is not debug build, turn push on channel on
     */
    private void syncPushOptIn(boolean setPushOnChannelOn) {
        // When AppConstants.shouldLog is set and a user is logged in with a non-empty name, that
        // name becomes the UAirship named-user id.
        if (AppConstants.shouldLog) {
            AccountService accountService = ServiceLocator.getContainer().getAnalyticsClient();
            if (accountService.isLoggedIn() && !TextUtils.isEmpty(accountService.getUserName())) {
                UAirship.shared().getNamedUser().setId(accountService.getUserName());
            }
        }

        // Debug builds pause in-app automation and turn user notifications off, whatever the
        // argument.
        if (NetworkProvider.INSTANCE.getDeviceInfoService().isDebug()) {
            InAppAutomation.shared().setPaused(true);
            UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
        } else {
            // PUSH SERVICE
            SettingsRepository settingsStore = NetworkProvider.INSTANCE.getSettingsStore();
            // onCreate passes false and the login handler passes true, so the saved opt-in is
            // turned on only by a login.
            if (setPushOnChannelOn) {
                UAirship.shared().getPushManager().setUserNotificationsEnabled(true);

                // remember last setting
                settingsStore.setPushOptIn(true);
            } else {
                // sync the last saved push opt in setting
                UAirship.shared().getPushManager().setUserNotificationsEnabled(settingsStore.isPushOptIn());
            }
        }
    }

    /**
     * Reads the user name fresh on each call. It is set as the Crashlytics user id only when
     * AppConstants.isEnabled is set, at start-up and again on each login.
     */
    private void updateCrashlyticsUser() {
        // update ID for Crashlytics tracking
        String userName = ServiceLocator
                .getContainer()
                .getAnalyticsClient()
                .getUserName();

        if (AppConstants.isEnabled) {
            FirebaseCrashlytics.getInstance().setUserId(userName);
        }
    }

    /**
     * Calls initTracking before fetching the tracking manager, which is then given onBack and
     * onBufferingChanged(false). The login and logout handlers later pass true to
     * onBufferingChanged.
     */
    public void initDependencies() {
        ServiceContainer container = ServiceLocator.getContainer();
        container.initTracking(this);

        container.getTrackingManager().onBack();
        ServiceLocator.getContainer().getTrackingManager().onBufferingChanged(false);
    }

    /**
     * Restart the entire app
     */
    public void restartApp(Context context) {
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Does nothing when the package has no launch intent. Otherwise it starts the launch
        // activity through makeRestartActivityTask, finishes the context if it is an Activity, and
        // exits the process with status 0.
        if (mStartActivity != null) {
            Intent mainIntent = Intent.makeRestartActivityTask(mStartActivity.getComponent());
            if (mainIntent != null) {
                context.startActivity(mainIntent);
            }
            if (context instanceof Activity)
                ((Activity) context).finish();
            Runtime.getRuntime().exit(0);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // StartupInitializer runs before the container is fetched and initialised.
        StartupInitializer.init(this);

        final ServiceContainer container = ServiceLocator.getContainer();
        container.init(this);
        // The container builds each PlaybackNavigator through createNavigator. Only a
        // FragmentActivity context gets a fragment manager.
        container.setConnectControllerFactory(DStvNowApplication::createNavigator);

        // Registered here in onCreate, so the counter sees every activity start.
        registerActivityCounter();

        AppConfig config = AppComponents.instance.getStore();

        final EnvironmentConfig cfg = config.getConfig();
        // The debug flag is read once, written into the environment config before
        // ConnectSessionHolder receives it, and later used by the login handler.
        final boolean debugMode = NetworkProvider.INSTANCE.getDeviceInfoService().isDebug();
        cfg.setDebugMode(debugMode);

        ConnectSessionHolder.setConfig(cfg);
        if (AppConstants.isEnabled) {
            // Crashlytics collection follows config.isCacheEnabled(), and only when
            // AppConstants.isEnabled is set.
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(config.isCacheEnabled());
        }

        if (AppConstants.isEnabled) {
            // CrashlyticsTree is planted under the same flag, so Timber logs reach it only in that
            // case.
            Timber.plant(new CrashlyticsTree(this));
        }

        updateCrashlyticsUser();

        // Passing false reapplies the saved push opt-in at start-up instead of forcing
        // notifications on.
        syncPushOptIn(false);

        // Must run before ZonedDateTime.now() is used for the work scheduling below.
        AndroidThreeTen.init(this);

        RealmInitializer.init(this, false);

        // Initialise objects in memory
        initDependencies();

        final SettingsRepository settingsRepository = NetworkProvider.INSTANCE.getSettingsStore();
        // The startup state becomes 0 when the startup flag is already set and 1 when it is not.
        settingsRepository.setStartupState(settingsRepository.isStartupFlagSet() ? 0 : 1);

        clearImageCacheOnUpgrade();

        createNotificationChannels();

        // Expired-content removal is scheduled five minutes from now. TV recommendations are
        // scheduled right after it.
        WorkScheduler.Companion.scheduleExpiredContentRemoval(ZonedDateTime
                .now()
                .plusMinutes(5L), null);

        WorkScheduler.Companion.scheduleTvRecommendations();

        container.getAnalyticsClient()
                .isLoggedIn();

        // Widevine info is scheduled only while ErrorReport has no details. TextUtils.isEmpty
        // counts null as empty.
        if (TextUtils.isEmpty(ErrorReport.getInstance().getDetails())) {
            WidevineInfoManager.schedule(getApplicationContext());
        }

        // Initialize the Facebook SDK
        if (!debugMode) {
            // Outside debug builds, shouldLog turns on Facebook auto-init, full initialisation and
            // automatic event logging, and without it auto-init and event logging are turned off.
            // Debug builds leave the SDK settings alone.
            if (AppConstants.shouldLog) {
                FacebookSdk.setAutoInitEnabled(true);
                FacebookSdk.fullyInitialize();
                FacebookSdk.setAutoLogAppEventsEnabled(true);
            } else {
                FacebookSdk.setAutoInitEnabled(false);
                FacebookSdk.setAutoLogAppEventsEnabled(false);
            }
        }

        // On login, refreshes the Crashlytics user, sets the tracking user id when an account is
        // logged in, refreshes the bookmark playlist, schedules the additional user info work and
        // posts ChannelsUpdatedEvent.
        loginSubscription = EventBus.getInstance().subscribe(UserLoggedInEvent.class, new Action1<UserLoggedInEvent>() {
            @Override
            public void call(UserLoggedInEvent ev) {
                updateCrashlyticsUser();
                ServiceLocator.getContainer().getTrackingManager().onBufferingChanged(true);

                ServiceContainer serviceContainer = ServiceLocator.getContainer();
                AccountService accountService = serviceContainer.getAnalyticsClient();
                if (accountService.isLoggedIn()) {
                    serviceContainer.getTrackingManager().setUserId(accountService.getUserName());
                }

                // Passing true turns push notifications on outside debug builds and saves the
                // opt-in for later start-ups.
                syncPushOptIn(true);

                container.createBookmarkStatusStore()
                        .refreshPlaylist();

                // Debug builds cancel the recommendation work by its unique name, then schedule
                // the work again.
                if (debugMode) {
                    WorkScheduler.Companion.getWorkManager().cancelUniqueWork("tv_recommendation_work");
                    WorkScheduler.Companion.scheduleTvRecommendations();
                }

                WorkScheduler.Companion.scheduleAdditionalUserInfo();
                EventBus.getInstance()
                        .post(new ChannelsUpdatedEvent());
            }
        });

        // On logout, marks buffering in the tracking manager, clears dynamic shortcuts through the
        // application context and posts ConfigChangedEvent.
        logoutSubscription = EventBus.getInstance().subscribe(LogoutEvent.class, new Action1<LogoutEvent>() {
            @Override
            public void call(LogoutEvent ev) {
                ServiceLocator.getContainer().getTrackingManager().onBufferingChanged(true);

                ShortcutHelper.clearDynamicShortcuts(getApplicationContext());

                EventBus.getInstance()
                        .post(new ConfigChangedEvent());
            }
        });

        restartSubscription = EventBus.getInstance().subscribe(AppRestartEvent.class, new Action1<AppRestartEvent>() {
            @Override
            public void call(AppRestartEvent event) {
                // Clears the stored tokens, then writes the strings "true" and "false" to the two
                // flags before scheduling the restart.
                final AccessTokenStore accessToken = new AccessTokenProvider(getApplicationContext());
                accessToken.clear();
                accessToken.setPrimaryFlag(Boolean.TRUE.toString());
                accessToken.setSecondaryFlag(Boolean.FALSE.toString());

                // Restart shortly afterwards on the main thread
                new Handler(Looper.getMainLooper()).postDelayed(this::restart, 300);
            }

            // restartApp gets the application context, which is not an Activity, so nothing is
            // finished before the process exits.
            private void restart() {
                restartApp(getApplicationContext());
            }
        });

        // configDisposable listens for ContentRefreshEvent, contentDisposable for
        // ProfileUpdatedEvent and playbackDisposable for FlagrConfigHolder. All three subscribe on
        // Schedulers.io().
        configDisposable = EventBus.getInstance()
                .toObservable(ContentRefreshEvent.class)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new LoggingRxObserver<ContentRefreshEvent>() {
                    @Override
                    public void onNext(ContentRefreshEvent event) {
                        // Each ContentRefreshEvent clears the dynamic shortcuts.
                        ShortcutHelper.clearDynamicShortcuts(getApplicationContext());
                    }
                });

        contentDisposable = EventBus.getInstance()
                .toObservable(ProfileUpdatedEvent.class)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new LoggingRxObserver<ProfileUpdatedEvent>() {
                    @Override
                    public void onNext(ProfileUpdatedEvent event) {
                        // Each ProfileUpdatedEvent creates a download client for the application
                        // context and calls startDownloadWithAction with 10.
                        ServiceLocator.getContainer()
                                .createDownloadClient(getApplicationContext())
                                .startDownloadWithAction(10);
                    }
                });

        playbackDisposable = EventBus.getInstance()
                .toObservable(FlagrConfigHolder.class)
                .subscribeOn(Schedulers.io())
                .subscribeWith(new LoggingRxObserver<FlagrConfigHolder>() {
                    @Override
                    public void onNext(FlagrConfigHolder holder) {
                        // Each emitted FlagrConfigHolder passes its items to the tracking manager.
                        ServiceLocator.getContainer().getTrackingManager().onFlagrConfigs(holder.getItems());
                    }
                });

        networkStateMonitor = new NetworkStateMonitor(this);
        registerReceiver(networkStateMonitor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        if (settingsClearReceiver != null) {
            unregisterReceiver(settingsClearReceiver);
        }

        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }

        if (logoutSubscription != null) {
            logoutSubscription.unsubscribe();
        }

        if (restartSubscription != null) {
            restartSubscription.unsubscribe();
        }

        unregisterReceiver(networkStateMonitor);

        if (configDisposable != null) {
            configDisposable.dispose();
            configDisposable = null;
        }

        if (this.contentDisposable != null) {
            this.contentDisposable.dispose();
            this.contentDisposable = null;
        }

        if (playbackDisposable != null) {
            playbackDisposable.dispose();
            playbackDisposable = null;
        }
    }

    /**
     * Counts activities between their start and stop callbacks and clears the container's clock
     * when the count falls to 0. For example: A starts (1), B starts (2), A stops (1), B stops
     * (0), and the clock is cleared.
     */
    private void registerActivityCounter() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Changed only in lifecycle callbacks, which Android delivers on the main thread.
            private int startedActivities = 0;

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                if (startedActivities == 0) {
                    ServiceLocator.getContainer().getClock().clear();
                }
            }

            // The remaining callbacks are required by the interface and do nothing here.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
