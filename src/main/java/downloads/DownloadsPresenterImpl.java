/*
 * Loads the signed-in user's downloads for the downloads screen and decides when a load is worth
 * repeating. loadDownloads fetches on the io scheduler and delivers to the main thread, where the
 * view shows the list or an error. The shouldRefresh flag decides whether a later loadDownloads
 * call does any work. attachView subscribes to bus events that re-arm that flag or ask the view to
 * redraw, while refresh re-arms it and loads at once.
 */
package downloads;

import app.events.ChannelsUpdatedEvent;
import app.events.ConfigChangedEvent;
import app.events.EventBus;
import app.rx.IdleCallback;
import app.rx.LoggingRxObserver;
import app.playback3.AccountService;
import app.playback3.DownloadRepository;

import com.seltetor.now.android.model.UserDownload;
import com.seltetor.now.android.presentation.base.BasePresenter;
import com.seltetor.now.settings.repository.DeviceInfoServiceApi;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;

import java.io.IOException;
import java.util.List;


import rx.Scheduler;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;


public class DownloadsPresenterImpl extends BasePresenter<DownloadsView> implements DownloadsPresenter {

    private final DownloadRepository downloadRepository;
    private Scheduler ioScheduler;
    private final Scheduler mainScheduler;
    private final AccountService loginManager;

    // Cleared after a load that should not be repeated until an event asks for it again
    private boolean shouldRefresh = true;

    public DownloadsPresenterImpl(AccountService accountService, DownloadRepository downloadRepository) {
        this.downloadRepository = downloadRepository;
        this.ioScheduler = Schedulers.io();
        this.mainScheduler = AndroidSchedulers.mainThread();
        this.loginManager = accountService;
    }

    /**
     * Returns without work when no view is attached, when an earlier load already succeeded or
     * failed for good, or when the user is not logged in; otherwise it shows loading and starts
     * the fetch.
     */
    @Override
    public void loadDownloads() throws DeviceInfoServiceApi.DrmDeviceIdException {
        final DownloadsView downloadsView = getView();
        if (downloadsView == null) return;

        if (!shouldRefresh) return;
        if (!loginManager.isLoggedIn()) {
            downloadsView.showLoginRequired();
            return;
        }

        downloadsView.showLoading();

        // The repository call runs on ioScheduler and its result is observed on mainScheduler, so
        // the view calls below run on the main thread.
        final Subscription substription = downloadRepository.getUserDownloads()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(new SingleSubscriber<List<UserDownload>>() {
                    @Override
                    public void onSuccess(List<UserDownload> userDownloads) {
                        Timber.d("onSuccess() called with userDownloads = %s", userDownloads);

                        // The view is fetched again because it may have been detached while the
                        // request was in flight.
                        final DownloadsView view = getView();
                        if (view == null) return;

                        view.showDownloads(userDownloads);
                        // Cleared only after the list reaches a view; if the view is gone the flag
                        // stays true and the next loadDownloads fetches again.
                        shouldRefresh = false;
                    }

                    @Override
                    public void onError(Throwable error) {
                        Timber.e(error, "onError() called");

                        final DownloadsView view = getView();
                        if (view == null) return;

                        // Credential and IO errors leave shouldRefresh true, so a later
                        // loadDownloads tries again; any other error is shown and then blocks
                        // further loads until refresh or an event re-arms the flag.
                        if (error instanceof CredentialsInvalidException) {
                            view.showCredentialsInvalid();
                        } else if (error instanceof IOException) {
                            view.showError(error);
                        } else {
                            view.showError(error);
                            shouldRefresh = false;
                        }
                    }
                });
        addSubscription(substription);
    }

    /**
     * After the base attach, subscribes to three bus event types with RxJava 2 types, while the
     * fetch in loadDownloads uses an RxJava 1 Subscription.
     */
    @Override
    public void attachView(DownloadsView view) {
        super.attachView(view);
        addDisposable(EventBus.getInstance().toObservable(ConfigChangedEvent.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new LoggingRxObserver<ConfigChangedEvent>() {
                    @Override
                    public void onNext(final ConfigChangedEvent configChangedEvent) {
                        // Only re-arms the flag; nothing reloads until loadDownloads or refresh is
                        // next called.
                        shouldRefresh = true;
                    }
                }));

        addDisposable(EventBus.getInstance().toObservable(ChannelsUpdatedEvent.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new LoggingRxObserver<ChannelsUpdatedEvent>() {
                    @Override
                    public void onNext(final ChannelsUpdatedEvent configChangedEvent) {
                        // Channel updates re-arm the flag in the same way, also without loading.
                        shouldRefresh = true;
                    }
                }));

        addDisposable(EventBus.getInstance().toObservable(IdleCallback.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new LoggingRxObserver<IdleCallback>() {
                    @Override
                    public void onNext(final IdleCallback idleCallback) {
                        // Idle callbacks redraw the attached view without touching shouldRefresh
                        // or fetching.
                        final DownloadsView view = getView();
                        if (view == null)
                            return;

                        view.refreshView();
                    }
                }));
    }

    /**
     * Setting the flag first gets past the shouldRefresh gate, so this loads even after a success;
     * the view and login checks still apply.
     */
    @Override
    public void refresh() throws DeviceInfoServiceApi.DrmDeviceIdException {
        shouldRefresh = true;
        loadDownloads();
    }

}
