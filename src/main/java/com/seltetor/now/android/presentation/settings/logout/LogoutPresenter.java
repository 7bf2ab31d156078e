/*
 * Logs the user out for an attached view. logout() checks the view and the login state and shows
 * progress. It then either calls doLogout at once, or first waits up to ten seconds for a
 * ControlsFlag event while failed downloads are cleared. doLogout runs the account logout off the
 * main thread and reports back on it.
 */
package com.seltetor.now.android.presentation.settings.logout;

import app.events.EventBus;
import app.playback3.AccountService;
import app.playback3.DownloadRepository;
import app.rx.ControlsFlag;
import app.rx.LoggingRxObserver;
import app.network2.NetworkProvider;

import com.seltetor.now.android.presentation.base.BasePresenter;

import java.util.concurrent.TimeUnit;

import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import interop.RxInterop;


public class LogoutPresenter extends BasePresenter<LogoutContract.View> implements LogoutContract.Presenter {
    private final AccountService loginRepository;
    private final DownloadRepository downloadRepository;

    public LogoutPresenter(AccountService loginRepository, DownloadRepository downloadRepository) {
        this.loginRepository = loginRepository;
        this.downloadRepository = downloadRepository;
    }

    /**
     * Runs the account logout on a computation thread and reports on the main thread, converting
     * its result to an RxJava 1 Single so that SingleSubscriber can take it.
     */
    private void doLogout() {
        Timber.d("logout started");

        addSubscription(RxInterop.toV1Single(loginRepository.logout())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<Boolean>() {
                    @Override
                    public void onError(Throwable error) {
                        // The view may be detached by the time logout ends, so each callback drops
                        // the result when the view is null.
                        LogoutContract.View theView = getView();
                        if (theView != null) {
                            theView.showProgress(false);
                            theView.onLogoutFailure(error);
                        }
                    }

                    @Override
                    public void onSuccess(Boolean value) {
                        // The Boolean is not inspected, so true and false both count as success.
                        LogoutContract.View theView = getView();
                        if (theView != null) {
                            theView.showProgress(false);
                            theView.onLogoutSuccess();
                        }
                    }
                }));
    }

    @Override
    public void logout() {
        LogoutContract.View theView = getView();
        // With no view, nothing is shown or started.
        if (theView == null) return;

        // Returns before showing progress, so no progress indicator is left on.
        if (!loginRepository.isLoggedIn()) {
            theView.showNotLoggedInMessage();
            return;
        }
        theView.showProgress(true);

        if (NetworkProvider.INSTANCE.getDeviceInfoService().isEnabled()) {
            doLogout();
            return;
        }
        // Wait for the downloads to be removed (or time out) before logging out
        addDisposable(EventBus.getInstance()
                .toObservable(ControlsFlag.class)
                .take(1)
                .timeout(10, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new LoggingRxObserver<ControlsFlag>() {
                    // take(1) passes only the first ControlsFlag, and timeout raises onError if
                    // none comes within ten seconds, so at most one of these callbacks runs
                    // doLogout.
                    @Override
                    public void onNext(ControlsFlag flag) {
                        Timber.d("Removing downloads on logout: completed");
                        doLogout();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.w(e, "Removing downloads on logout: onError (imeout or some other error - just ignore and continue logout)");
                        doLogout();
                    }
                }));

        // Runs after the listener is subscribed, so the timeout is already counting while this
        // runs.
        downloadRepository.clearFailed();
    }
}
