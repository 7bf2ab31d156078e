/*
 * Drives the splash screen through a series of startup checks and publishes each step as a
 * SplashViewModelState value: play services, Realm migration, login, the syncSettings step,
 * version, first sync or device-id migration, date and time, menu load and profiles.
 * processCurrentState reads the value just stored and runs the check that follows it. Each check
 * stores a new state and then does one of three things: calls processCurrentState again, waits for
 * an async result, or stops on a state the UI must act on. The UI resumes a stopped chain through
 * the package-private notify methods. The chain starts from onActive when no value exists yet and
 * ends in FINISHED.
 */
package app.splash;

import androidx.lifecycle.MutableLiveData;

import app.splash.SplashViewModelState.SPLASH_STATE;

import com.seltetor.now.android.model.UserDevice;
import com.seltetor.now.android.model.profiles.Profile;
import com.seltetor.now.android.model.profiles.Profiles;
import com.seltetor.now.android.repositories.RepositoryProvider;
import com.seltetor.now.android.repositories.profiles.ProfilesRepository;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;

import app.drm.storage.DrmSessionStore;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.ads.RealmHelper;

import app.playback3.AccountService;
import app.playback3.DrmRepository;
import app.playback3.PlaylistRepository;

import app.network2.NetworkProvider;

import app.injection.ServiceContainer;
import app.injection.ServiceLocator;

import app.base.StringUtils;

import app.menu.NavMenuItem;

import state.DataState;

import settings.SettingsRepository;

import logging.TimberLogger;

import schedulers.MainSchedulerProvider;

/**
 * Every state change goes through setValue, which must run on the main thread. Async results are
 * therefore observed on AndroidSchedulers.mainThread() or on the MainSchedulerProvider scheduler
 * before they touch the state.
 */
public class SplashStateLiveData extends MutableLiveData<SplashViewModelState> {
    private final DeviceInfoServiceApi deviceInfoService;
    private final SettingsRepository appSettings;
    private final PlaylistRepository menuRepository;
    private final AccountService authRepository;
    private final ProfilesRepository profilesRepository;
    private final DrmRepository deviceRegistrationRepository;
    private final DrmSessionStore sessionStore;

    /**
     * Handles for the four async checks. Each check cancels its earlier handle before subscribing
     * again, so a repeated check replaces its request rather than adding a second one. A handle
     * stays non-null after it finishes until the next re-run or release.
     */
    private Disposable profileCheckDisposable = null;
    private Disposable flagrCheckDisposable = null;
    private Subscription migrationSubscription = null;
    private Subscription menuRefreshSubscription = null;

    /**
     * Gathers every collaborator once, from the ServiceLocator container, NetworkProvider.INSTANCE
     * and the RepositoryProvider factory. Nothing starts here; the checks begin only in onActive.
     */
    public SplashStateLiveData() {
        final ServiceContainer serviceContainer = ServiceLocator.getContainer();
        final NetworkProvider networkProvider = NetworkProvider.INSTANCE;

        deviceInfoService = networkProvider.getDeviceInfoService();
        appSettings = networkProvider.getSettingsStore();
        menuRepository = serviceContainer.createBookmarkStatusStore();
        authRepository = serviceContainer.getAnalyticsClient();
        profilesRepository = RepositoryProvider.getRepositoryFactory().createProfilesRepository();
        deviceRegistrationRepository = serviceContainer.getSessionManager();
        sessionStore = serviceContainer.createDrmHelper(serviceContainer.getContext());
    }

    /**
     * Starts the chain only while getValue() returns null, so running this again after a state exists
     * does not restart the checks.
     */
    @Override
    protected void onActive() {
        TimberLogger.info("onActive");
        super.onActive();

        SplashViewModelState currentState = getValue();
        if (currentState == null) {
            // With no value yet, processCurrentState stores PLAY_SERVICES_CHECK and runs
            // synchronously until the first async call or pause.
            processCurrentState();
        }
    }

    @Override
    protected void onInactive() {
        // Only logs. Pending subscriptions keep running, and results that arrive while no observer
        // is active still update the value, which LiveData hands to observers when they become
        // active again.
        TimberLogger.info("onInactive");
        super.onInactive();
    }

    /**
     * Each of these four helpers cancels one pending async check and nulls its field. They do
     * nothing when no check was started, so calling them repeatedly is harmless.
     */
    private void clearMenuRefreshSubscription() {
        if (menuRefreshSubscription != null) {
            menuRefreshSubscription.unsubscribe();
            menuRefreshSubscription = null;
        }
    }

    private void disposeFlagrCheck() {
        if (flagrCheckDisposable != null) {
            flagrCheckDisposable.dispose();
            flagrCheckDisposable = null;
        }
    }

    private void clearMigrationSubscription() {
        if (migrationSubscription != null) {
            migrationSubscription.unsubscribe();
            migrationSubscription = null;
        }
    }

    private void disposeProfileCheck() {
        if (profileCheckDisposable != null) {
            profileCheckDisposable.dispose();
            profileCheckDisposable = null;
        }
    }

    /**
     * With automatic time off, this stores DATETIME_CHECK_DONE carrying the isDrmSupported flag
     * and stops. Observers can tell this paused value from the resumed one by its non-null Boolean
     * data. notifyDateTimeCheckDone later stores the same state without data and continues.
     */
    private void checkDateTime() {
        TimberLogger.info("doDateTimeCheck");
        boolean dateTimeValid = appSettings.isAutoTimeEnabled();
        if (!dateTimeValid) {
            boolean isDrmSupported = deviceInfoService.isDrmSupported();
            setStateWithData(SPLASH_STATE.DATETIME_CHECK_DONE, isDrmSupported);
        } else {
            // Automatic time on: the state has null data, and the switch sends DATETIME_CHECK_DONE
            // on to checkMenuRefresh.
            setState(SPLASH_STATE.DATETIME_CHECK_DONE);
            processCurrentState();
        }
    }

    /**
     * On a first sync, the hashed-id migration flag is set before the chain pauses for
     * completeFirstTimeSync, so the migration branch below is skipped on every later run.
     * Otherwise an unmigrated install runs the device-id migration before moving on.
     */
    private void checkFirstRun() {
        TimberLogger.info("doFirstRunCheck");
        boolean isFirstTimeRun = appSettings.isFirstSync();
        if (isFirstTimeRun) {
            appSettings.setHashedDeviceIdMigrated();
            setState(SPLASH_STATE.FIRST_TIME_SYNC_CHECK_REQUEST);
        } else {
            boolean isDeviceIdMigrated = appSettings.isHashedDeviceIdMigrated();
            if (!isDeviceIdMigrated) {
                checkHashedDeviceIdMigration();
            } else {
                setStateAndProcess(SPLASH_STATE.FIRST_TIME_SYNC_CHECK_DONE);
            }
        }
    }

    /**
     * Reads the login status and profile id now and passes them to syncSettings. Success and
     * failure both store FLAGR_CHECK_DONE, so a failed sync does not hold up the splash, and
     * processing moves on to checkVersion.
     */
    private void checkFlagr() {
        TimberLogger.info("doFlagrCheck");
        final boolean isLoggedIn = authRepository.isLoggedIn();
        final String profileId = appSettings.getProfileId();

        // Cancels an earlier sync first. RxJava 2 still runs the doFinally action of that
        // cancelled sync on disposal.
        disposeFlagrCheck();
        flagrCheckDisposable = appSettings.syncSettings(profileId, isLoggedIn)
                .observeOn(MainSchedulerProvider.get())
                .doFinally(this::onFlagrCheckFinally)
                .subscribeWith(new io.reactivex.observers.DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        TimberLogger.info("doFlagrCheck onComplete");
                        setStateAndProcess(SPLASH_STATE.FLAGR_CHECK_DONE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        TimberLogger.error(throwable);
                        setStateAndProcess(SPLASH_STATE.FLAGR_CHECK_DONE);
                    }
                });
    }

    /**
     * Unregisters the device under its id, model and manufacturer. Only onSuccess clears
     * sessionStore for the current access token and marks the migration done. The error paths
     * continue the chain without setting that flag, so checkFirstRun runs the migration again the
     * next time it executes.
     */
    private void checkHashedDeviceIdMigration() {
        TimberLogger.info("doHashedDeviceIdMigrationCheck");
        clearMigrationSubscription();
        try {
            // getDeviceId can throw DrmDeviceIdException; the catch below then skips the
            // unregister request entirely.
            final String deviceId = deviceInfoService.getDeviceId();
            final UserDevice device = new UserDevice(deviceId, deviceInfoService.getModel(), deviceInfoService.getManufacturer());
            migrationSubscription = deviceRegistrationRepository.unregisterDevice(device)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> onMigrationTerminated(deviceId))
                    .subscribe(new SingleSubscriber<Response<ResponseBody>>() {
                        @Override
                        public void onError(Throwable error) {
                            TimberLogger.errorWithMessage(error, "error de-registering device");

                            // set the device name
                            deviceRegistrationRepository.setDeviceName(deviceId);

                            setStateAndProcess(SPLASH_STATE.FIRST_TIME_SYNC_CHECK_DONE);
                        }

                        @Override
                        public void onSuccess(Response<ResponseBody> value) {
                            TimberLogger.info("device de-registered %s", value);

                            sessionStore.clearSession(authRepository.getAccessToken());
                            appSettings.setHashedDeviceIdMigrated();
                            setStateAndProcess(SPLASH_STATE.FIRST_TIME_SYNC_CHECK_DONE);
                        }
                    });
        } catch (DeviceInfoServiceApi.DrmDeviceIdException e) {
            TimberLogger.errorWithMessage(e, "error retrieving device id");

            // No device id is available, so the migration is skipped for this run and left
            // unflagged.
            setStateAndProcess(SPLASH_STATE.FIRST_TIME_SYNC_CHECK_DONE);
        }
    }

    /**
     * A logged-out user is asked to log in only when no cached session is usable. A logged-in user
     * or a ready session both go straight to LOGIN_CHECK_DONE, whose switch case skips the
     * settings sync when the session is ready.
     */
    private void checkLogin() {
        TimberLogger.info("doLoginCheck");
        boolean isLoggedIn = authRepository.isLoggedIn();
        if (!isLoggedIn) {
            if (isSessionReady()) {
                setStateAndProcess(SPLASH_STATE.LOGIN_CHECK_DONE);
            } else {
                // Pauses until notifyLoginDone. Meanwhile handleAnimationState may replace this
                // value with LOGIN_CHECK_REQUEST_POST_ANIMATION.
                setState(SPLASH_STATE.LOGIN_CHECK_REQUEST);
            }
        } else {
            setStateAndProcess(SPLASH_STATE.LOGIN_CHECK_DONE);
        }
    }

    /**
     * With a ready session, the menu wait is skipped. Otherwise the check waits for the playlist
     * result: the first emission or an error advances to MENU_REFRESH_DONE. Any later emission on
     * the still-open subscription does the same again and re-runs checkProfile.
     */
    private void checkMenuRefresh() {
        boolean isSessionReady = isSessionReady();
        if (isSessionReady) {
            notifyMenuRefreshDone();
        } else {
            clearMenuRefreshSubscription();
            // The source is subscribed on the io scheduler, and results are observed on the main
            // thread because setValue needs it.
            menuRefreshSubscription = menuRepository.observePlaylistResult()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doAfterTerminate(this::onMenuRefreshTerminated)
                    .subscribe(new Subscriber<DataState<List<NavMenuItem>>>() {
                        // Left empty because completion is handled by onMenuRefreshTerminated
                        // through doAfterTerminate.
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            notifyMenuRefreshDone();
                        }

                        @Override
                        public void onNext(DataState<List<NavMenuItem>> listDataState) {
                            notifyMenuRefreshDone();
                        }
                    });
        }
    }

    /**
     * A status of 0 or a secure boot passes the check, with the status as data. Any other status
     * pauses on an update or error request, chosen by isFeatureSupported. processCurrentState maps
     * both request states back to checkPlayServices, so notifyPlayServicesNotificationShown
     * repeats this check instead of skipping it. Example: status 2 with isFeatureSupported(2) true
     * gives PLAY_SERVICES_CHECK_UPDATE_REQUEST with data 2.
     */
    private void checkPlayServicesStatus() {
        int playServicesStatus = deviceInfoService.getSdkVersion();
        if (playServicesStatus == 0 || deviceInfoService.isSecureBoot()) {
            setStateWithDataAndProcess(SPLASH_STATE.PLAY_SERVICES_CHECK_DONE, playServicesStatus);
        } else {
            if (deviceInfoService.isFeatureSupported(playServicesStatus)) {
                setStateWithData(SPLASH_STATE.PLAY_SERVICES_CHECK_UPDATE_REQUEST, playServicesStatus);
            } else {
                setStateWithData(SPLASH_STATE.PLAY_SERVICES_CHECK_ERROR_REQUEST, playServicesStatus);
            }
        }
    }

    private void checkPlayServices() {
        TimberLogger.info("doPlayServicesCheck");
        checkPlayServicesStatus();
    }

    /**
     * Skipped when the session is ready. Otherwise PROFILE_CHECK_PROGRESS is stored before
     * fetching, which lets onProfileCheckFinally spot a fetch that ended without a result. A fetch
     * error also counts as done.
     */
    private void checkProfile() {
        TimberLogger.info("doProfileCheck");
        final boolean isSessionReady = isSessionReady();
        if (isSessionReady) {
            setStateAndProcess(SPLASH_STATE.PROFILE_CHECK_DONE);
        } else {
            disposeProfileCheck();
            setState(SPLASH_STATE.PROFILE_CHECK_PROGRESS);
            profileCheckDisposable = profilesRepository.getProfiles()
                    .observeOn(MainSchedulerProvider.get())
                    .doFinally(this::onProfileCheckFinally)
                    .subscribeWith(new io.reactivex.observers.DisposableSingleObserver<Profiles>() {
                        @Override
                        public void onSuccess(Profiles profiles) {
                            // The first profile flagged isForceEdit wins and pauses the chain for
                            // editing. After notifyProfileEditDone, processCurrentState resumes
                            // from checkLogin.
                            TimberLogger.info("Profile check result: profile count: %s", profiles.getProfiles().size());
                            boolean editMode = false;
                            for (Profile profile : profiles.getProfiles()) {
                                TimberLogger.info("Profile parsed: %s", profile);
                                if (profile.isForceEdit()) {
                                    editMode = true;
                                    setStateWithData(SPLASH_STATE.PROFILE_EDIT_REQUEST, profile);
                                    break;
                                }
                            }

                            // With no forced edit, a DRM-capable device always asks for a profile
                            // choice. On other devices, a choice is asked for only when no profile
                            // id is saved or the saved id matches none returned. Example: saved id
                            // "b" with returned ids "a" and "b" gives PROFILE_CHECK_DONE and then
                            // FINISHED, while saved id "c" asks for a selection.
                            if (!editMode) {
                                final boolean isDrmSupported = deviceInfoService.isDrmSupported();
                                if (isDrmSupported) {
                                    setStateWithData(SPLASH_STATE.PROFILE_SELECTION_REQUEST, profiles);
                                } else {
                                    final String savedProfile = appSettings.getProfileId();
                                    if (!StringUtils.isEmpty(savedProfile)) {
                                        boolean refreshListing = true;
                                        for (Profile availableProfile : profiles.getProfiles()) {
                                            if (StringUtils.equalsNullSafe(availableProfile.getId(), savedProfile)) {
                                                refreshListing = false;
                                                break;
                                            }
                                        }
                                        if (refreshListing) {
                                            setStateWithData(SPLASH_STATE.PROFILE_SELECTION_REQUEST, profiles);
                                        } else {
                                            setStateAndProcess(SPLASH_STATE.PROFILE_CHECK_DONE);
                                        }
                                    } else {
                                        setStateWithData(SPLASH_STATE.PROFILE_SELECTION_REQUEST, profiles);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            TimberLogger.error(throwable);
                            setStateAndProcess(SPLASH_STATE.PROFILE_CHECK_DONE);
                        }
                    });
        }
    }

    /**
     * A needed migration pauses on REALM_CHECK_REQUEST. clearAppDataAndContinue resumes the chain
     * by clearing app data and storing REALM_CHECK_DONE.
     */
    private void checkRealm() {
        TimberLogger.info("doRealmCheck");
        boolean needsMigration = RealmHelper.needsMigration();
        if (needsMigration) {
            setState(SPLASH_STATE.REALM_CHECK_REQUEST);
        } else {
            setStateAndProcess(SPLASH_STATE.REALM_CHECK_DONE);
        }
    }

    /**
     * VERSION_CHECK_PROGRESS is stored first, so observers see it even when the check finishes at
     * once. A status of SOFT or HARD, in any letter case, pauses for the UI. Any other value, null
     * included, continues to checkFirstRun.
     */
    private void checkVersion() {
        TimberLogger.info("doVersionCheck");
        setState(SPLASH_STATE.VERSION_CHECK_PROGRESS);

        final String versionType = appSettings.getVersionStatus();

        if ("SOFT".equalsIgnoreCase(versionType) || "HARD".equalsIgnoreCase(versionType)) {
            setState(SPLASH_STATE.VERSION_CHECK_REQUEST);
        } else {
            setStateAndProcess(SPLASH_STATE.VERSION_CHECK_DONE);
        }
    }

    /**
     * Returns null before the first value is set. The callbacks below compare with
     * constant.equals(...), so a null result simply fails the comparison.
     */
    private SPLASH_STATE currentState() {
        SplashViewModelState splashViewModelState = getValue();
        if (splashViewModelState != null) {
            return splashViewModelState.getState();
        } else {
            return null;
        }
    }

    /**
     * doFinally sits after observeOn, so this runs after the observer's callback has returned. By
     * then a normal finish has moved the state past LOGIN_CHECK_DONE, so this fallback acts only
     * when the sync ended without a callback advancing the state, such as on disposal.
     */
    private void onFlagrCheckFinally() throws Exception {
        TimberLogger.debug("Reached the do finally block for flagr check");
        SPLASH_STATE currentState = currentState();
        if (SPLASH_STATE.LOGIN_CHECK_DONE.equals(currentState)) {
            setStateAndProcess(SPLASH_STATE.FLAGR_CHECK_DONE);
        }
    }

    /**
     * Acts only if the state is still VERSION_CHECK_DONE when the unregister call terminates.
     * onSuccess and onError both store FIRST_TIME_SYNC_CHECK_DONE first and continue the chain, so
     * after either of them this normally does nothing.
     */
    private void onMigrationTerminated(String deviceId) {
        TimberLogger.debug("Reached the doAfterTerminate block for doHashedDeviceIdMigrationCheck");
        final SPLASH_STATE currentState = currentState();
        if (SPLASH_STATE.VERSION_CHECK_DONE.equals(currentState)) {
            // set the device name
            deviceRegistrationRepository.setDeviceName(deviceId);

            setStateAndProcess(SPLASH_STATE.FIRST_TIME_SYNC_CHECK_DONE);
        }
    }

    /**
     * Runs after the playlist stream completes or fails. If the stream completed without emitting,
     * the state is still DATETIME_CHECK_DONE, and this advances it so the chain does not stall.
     */
    private void onMenuRefreshTerminated() {
        TimberLogger.debug("Reached the doAfterTerminate block for doMenuRefresh check");
        final SPLASH_STATE currentState = currentState();
        if (SPLASH_STATE.DATETIME_CHECK_DONE.equals(currentState)) {
            notifyMenuRefreshDone();
        }
    }

    /**
     * Covers a fetch that ended or was disposed while the state was still PROFILE_CHECK_PROGRESS.
     * onSuccess and onError both replace that state first, so their result is not applied twice.
     */
    private void onProfileCheckFinally() throws Exception {
        TimberLogger.debug("Reached the do finally block for profile check");
        final SPLASH_STATE currentState = currentState();
        if (SPLASH_STATE.PROFILE_CHECK_PROGRESS.equals(currentState)) {
            setStateAndProcess(SPLASH_STATE.PROFILE_CHECK_DONE);
        }
    }

    private void setState(SPLASH_STATE state) {
        setStateWithData(state, null);
    }

    /**
     * setValue delivers synchronously to active observers, so each intermediate state of a
     * synchronous run is observed in turn.
     */
    private void setStateWithData(SPLASH_STATE state, Object data) {
        TimberLogger.info("setState: %s, data: %s", state, data);
        setValue(new SplashViewModelState(state, data));
    }

    private void setStateAndProcess(SPLASH_STATE state) {
        setStateWithDataAndProcess(state, null);
    }

    /**
     * Stores the state and then recurses into processCurrentState. A run of instant checks is
     * therefore one nested call chain on the same stack, ending at the first pause or async call.
     */
    private void setStateWithDataAndProcess(SPLASH_STATE state, Object data) {
        setStateWithData(state, data);
        processCurrentState();
    }

    /**
     * Maps the stored state to the next check. Any state without a case ends in FINISHED. That
     * includes PROFILE_CHECK_DONE, and also a paused request state such as LOGIN_CHECK_REQUEST if
     * this method is called while paused on it.
     */
    private void processCurrentState() {
        final SplashViewModelState currentState = getValue();
        TimberLogger.info("Current state: %s", currentState == null ? "init" : currentState.getState());

        if (currentState == null) {
            // No value yet, so the chain starts at the play services check.
            setStateAndProcess(SPLASH_STATE.PLAY_SERVICES_CHECK);
        } else {
            final SPLASH_STATE splashState = currentState.getState();
            switch (splashState) {
                case PLAY_SERVICES_CHECK:
                case PLAY_SERVICES_CHECK_UPDATE_REQUEST:
                case PLAY_SERVICES_CHECK_ERROR_REQUEST:
                    checkPlayServices();
                    break;
                // PROFILE_EDIT_DONE re-enters the chain at the login check, so every later check
                // runs again after a forced profile edit.
                case REALM_CHECK_DONE:
                case PROFILE_EDIT_DONE:
                    checkLogin();
                    break;
                case VERSION_CHECK_DONE:
                    checkFirstRun();
                    break;
                case FIRST_TIME_SYNC_CHECK_DONE:
                    checkDateTime();
                    break;
                case PLAY_SERVICES_CHECK_DONE:
                    checkRealm();
                    break;
                case FLAGR_CHECK_DONE:
                    checkVersion();
                    break;
                case DATETIME_CHECK_DONE:
                    checkMenuRefresh();
                    break;
                case LOGIN_CHECK_DONE:
                    // With a ready session, both the settings sync and the version check are
                    // skipped by jumping straight to VERSION_CHECK_DONE.
                    if (isSessionReady()) {
                        completeVersionCheck();
                    } else {
                        checkFlagr();
                    }
                    break;
                // MENU_REFRESH_DONE and PROFILE_CHECK_ERROR both run the profile check.
                case MENU_REFRESH_DONE:
                case PROFILE_CHECK_ERROR:
                    checkProfile();
                    break;
                default:
                    setState(SPLASH_STATE.FINISHED);
                    break;
            }
        }
    }

    /**
     * Uses the state passed in, not the current value, and does not call processCurrentState. Only
     * FINISHED and LOGIN_CHECK_REQUEST change the value; every other state is ignored.
     */
    void handleAnimationState(SPLASH_STATE state) {
        switch (state) {
            case FINISHED:
                setState(SPLASH_STATE.ANIMATION_CHECK_DONE);
                break;
            case LOGIN_CHECK_REQUEST:
                setState(SPLASH_STATE.LOGIN_CHECK_REQUEST_POST_ANIMATION);
                break;
            default:
                break;
        }
    }

    /**
     * Clears app data and resumes as if the Realm check had passed, which leads into the login
     * check.
     */
    void clearAppDataAndContinue() {
        appSettings.clearAppData();
        setStateAndProcess(SPLASH_STATE.REALM_CHECK_DONE);
    }

    /**
     * Records the first sync as done, so checkFirstRun takes the other branch on later runs, then
     * continues with the date and time check.
     */
    void completeFirstTimeSync() {
        appSettings.setFirstSyncDone();
        setStateAndProcess(SPLASH_STATE.FIRST_TIME_SYNC_CHECK_DONE);
    }

    /**
     * True only when DRM is supported and a cached session exists. Login, the settings sync, the
     * menu wait and the profile check all shortcut when it holds.
     */
    private boolean isSessionReady() {
        return deviceInfoService.isDrmSupported() && appSettings.hasCachedSession();
    }

    /**
     * Each notify method below resumes a paused chain by storing the DONE state of the step the UI
     * finished and then processing it.
     */
    void notifyDateTimeCheckDone() {
        setStateAndProcess(SPLASH_STATE.DATETIME_CHECK_DONE);
    }

    void notifyLoginDone() {
        setStateAndProcess(SPLASH_STATE.LOGIN_CHECK_DONE);
    }

    void notifyMenuRefreshDone() {
        setStateAndProcess(SPLASH_STATE.MENU_REFRESH_DONE);
    }

    /**
     * Stores nothing; it re-runs processCurrentState on the current value. For the play services
     * request states, that repeats the play services check.
     */
    void notifyPlayServicesNotificationShown() {
        processCurrentState();
    }

    void notifyProfileEditDone() {
        setStateAndProcess(SPLASH_STATE.PROFILE_EDIT_DONE);
    }

    void notifyProfileCheckDone() {
        setStateAndProcess(SPLASH_STATE.PROFILE_CHECK_DONE);
    }

    void notifyVersionCheckDone() {
        setStateAndProcess(SPLASH_STATE.VERSION_CHECK_DONE);
    }

    /**
     * Same effect as notifyVersionCheckDone, but public. processCurrentState also calls it when
     * LOGIN_CHECK_DONE finds a ready session.
     */
    public void completeVersionCheck() {
        setStateAndProcess(SPLASH_STATE.VERSION_CHECK_DONE);
    }
}
