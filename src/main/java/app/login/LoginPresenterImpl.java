/*
 * Drives a LoginView from account, reminder, connectivity and device-info services. attachView
 * subscribes to ConfigChangedEvent and ChannelsUpdatedEvent on the EventBus, and each event only
 * sets needsRefresh. refresh uses that flag to skip repeat work: when logged in it fetches the
 * session id on the io scheduler and shows it on the main thread, otherwise it shows the
 * logged-out state. login sends credentials through loginService.createReminder and reports
 * success, the device limit or an error. Every callback fetches the view again and stops if it has
 * gone.
 */
package app.login;

import timber.log.Timber;
import interop.RxInterop;
import app.events.ChannelsUpdatedEvent;
import app.events.ConfigChangedEvent;
import app.events.EventBus;
import app.playback3.AccountService;
import app.playback3.PlaybackStatus;
import app.playback3.ReminderRepository;
import app.rx.LoggingRxObserver;

import com.seltetor.now.android.presentation.base.BasePresenter;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;

import rx.Scheduler;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenterImpl extends BasePresenter<LoginView> implements LoginPresenter {
    private final AccountService session;
    private final ReminderRepository loginService;
    private final Scheduler ioScheduler;
    private final Scheduler mainScheduler;
    private final PlaybackStatus connectivity;
    private final DeviceInfoServiceApi deviceInfoService;
    /**
     * Starts true so the first refresh loads; only refresh callbacks clear it, and the bus events,
     * forceRefresh and logout set it again.
     */
    private boolean needsRefresh = true;

    public LoginPresenterImpl(AccountService accountService,
                              ReminderRepository subscriptionLoginService, PlaybackStatus connectivityMonitor, DeviceInfoServiceApi deviceInfoServiceApi) {

        this.session = accountService;
        this.loginService = subscriptionLoginService;
        // The schedulers are created here, not passed in, so io work and main-thread delivery are
        // fixed for this presenter.
        this.ioScheduler = Schedulers.io();
        this.mainScheduler = AndroidSchedulers.mainThread();
        this.connectivity = connectivityMonitor;
        this.deviceInfoService = deviceInfoServiceApi;
    }

    @Override public void attachView(LoginView view) {
        super.attachView(view);

        // The bus observers, like the request callbacks, deliver on the Android main thread, so
        // needsRefresh is written there.
        addDisposable(EventBus.getInstance().toObservable(ConfigChangedEvent.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new LoggingRxObserver<ConfigChangedEvent>() {
                @Override
                public void onNext(ConfigChangedEvent logoutEvent) {
                    needsRefresh = true;
                    Timber.d("call() called with: logoutEvent = [%s]", logoutEvent);
                }
            }));

        addDisposable(EventBus.getInstance().toObservable(ChannelsUpdatedEvent.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new LoggingRxObserver<ChannelsUpdatedEvent>() {
                @Override
                public void onNext(ChannelsUpdatedEvent loginEvent) {
                    needsRefresh = true;
                    Timber.d("call() called with: loginEvent = [%s]", loginEvent);
                }
            }));
    }

    /**
     * Clears the session first so that the forced refresh below checks isLoggedIn after the clear.
     */
    @Override public void logout() {
        session.clearSession();
        // refresh screen
        forceRefresh();
    }

    @Override public void refresh() {
        // The flag is cleared only in callbacks, so a second call made before the first answer
        // arrives starts another request.
        if (!needsRefresh) return;

        final LoginView view = getView();
        if (view == null) return;

        view.showProgress();

        if (session.isLoggedIn()) {

            // session.getSessionId() is adapted to an RxJava 1 Single so it can be passed to
            // addSubscription.
            addSubscription(
                RxInterop.toV1Single(session.getSessionId())
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .subscribe(new SingleSubscriber<String>() {
                        @Override public void onSuccess(String token) {
                            final LoginView view = getView();
                            if (view == null) return;
                            view.showToken(token);

                            needsRefresh = false;
                        }

                        @Override public void onError(Throwable e) {
                            final LoginView view = getView();
                            if (view == null) return;

                            // Invalid credentials return before needsRefresh is cleared, so the
                            // next refresh tries again; other errors show their message and clear
                            // it.
                            if (e instanceof CredentialsInvalidException) {
                                view.showInvalidCredentials();
                                return;
                            }


                            view.showError(e.getMessage());
                            needsRefresh = false;
                        }
                    }));

        } else {
            // needsRefresh stays true here, so each refresh while logged out shows the logged-out
            // state again.
            view.showLoggedOut();
        }
    }

    @Override public void forceRefresh() {
        needsRefresh = true;
        refresh();
    }

    @Override public void login(String username, String password, String fcmToken, String displayName) {
        LoginView view = getView();
        if (view == null) return;

        // When connectivity.isBuffering() returns false, the view shows offline and no request is
        // made.
        if (!connectivity.isBuffering()) {
            view.showOffline();
            return;
        }

        addSubscription(
            loginService.createReminder(username, password, fcmToken, displayName)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(new SingleSubscriber<Long>() {
                    @Override
                    public void onSuccess(Long value) {
                        LoginView currentView = getView();
                        if (currentView == null) return;
                        // Only the view is told; a login does not change needsRefresh.
                        currentView.showLoginSuccess();
                    }

                    @Override
                    public void onError(Throwable error) {
                        LoginView currentView = getView();
                        if (currentView == null) return;
                        // An IllegalArgumentException maps to the device-limit state only when
                        // deviceInfoService.isEmulator() is true; otherwise it is shown as an
                        // ordinary login error.
                        if (error instanceof IllegalArgumentException && deviceInfoService.isEmulator()) {
                            currentView.showDeviceLimit();
                            return;
                        }
                        currentView.showLoginError(error.getMessage());
                    }

                })


        );
    }
}
