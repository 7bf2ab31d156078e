/*
 * Presents the download-limit status and the login and DRM licence state to a DownloadLimitView.
 * attachView subscribes to four event-bus streams. Config changes and channel updates mark the
 * data stale. A PeekFlag event triggers refreshDownloadLimit, and DownloadsLoadedEvent forwards
 * progress counts. The shouldRefresh flag gates refreshDownloadLimit so that repeated triggers hit
 * the repository only while the data is stale. Every asynchronous callback re-reads getView and
 * returns early when it is null, because the view can detach before a result arrives. Event
 * streams use io.reactivex types through addDisposable, while repository calls use rx types
 * through addSubscription.
 */
package app.download2;

import com.seltetor.now.android.model.DownloadLimitStatus;
import com.seltetor.now.android.presentation.base.BasePresenter;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;

import java.io.IOException;

import app.events.ChannelsUpdatedEvent;
import app.events.ConfigChangedEvent;
import app.events.EventBus;
import app.playback3.AccountService;
import app.playback3.DownloadRepository;
import app.rx.DownloadsLoadedEvent;
import app.rx.IdleCallback;
import app.rx.LoggingRxObserver;
import app.rx.PeekFlag;

import timber.log.Timber;

import rx.Scheduler;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadLimitPresenter extends BasePresenter<DownloadLimitView> {

    /**
     * Schedulers used only by refreshDownloadLimit; checkLoginStatus builds its own schedulers
     * inline.
     */
    private final Scheduler mainScheduler;
    /**
     * Starts true so the first refreshDownloadLimit after construction fetches. It is set back to
     * true by config and channel events, and by setShouldRefresh.
     */
    private boolean shouldRefresh = true;
    private Scheduler ioScheduler;
    private final AccountService session;
    private final DownloadRepository repository;

    public DownloadLimitPresenter(AccountService session, DownloadRepository repository) {
        this.repository = repository;
        this.ioScheduler = Schedulers.io();
        this.mainScheduler = AndroidSchedulers.mainThread();
        this.session = session;
    }


    @Override
    public void attachView(DownloadLimitView view) {
        super.attachView(view);
        EventBus eventBus = EventBus.getInstance();

        // On a config change, mark the data stale and clear the syncing indicator, without
        // fetching now.
        addDisposable(eventBus
            .observe(ConfigChangedEvent.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new LoggingRxObserver<ConfigChangedEvent>() {

                @Override
                public void onNext(ConfigChangedEvent configChangedEvent) {
                    shouldRefresh = true;
                    DownloadLimitView view = getView();
                    if (view == null) return;
                    view.setSyncing(false);
                }
            }));

        addDisposable(eventBus
            .observe(ChannelsUpdatedEvent.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new LoggingRxObserver<ChannelsUpdatedEvent>() {

                @Override
                public void onNext(ChannelsUpdatedEvent configChangedEvent) {
                    // A channel update only marks the data stale; the next PeekFlag or direct call
                    // does the fetch.
                    shouldRefresh = true;
                }
            }));

        addDisposable(eventBus
            .observe(PeekFlag.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new LoggingRxObserver<PeekFlag>() {

                @Override
                public void onNext(PeekFlag event) {
                    // This may do nothing: refreshDownloadLimit returns early when no view is
                    // attached or shouldRefresh is false.
                    refreshDownloadLimit();
                }
            }));

        // Unlike the other three streams, this one subscribes on the computation scheduler;
        // delivery is still on the main thread.
        addDisposable(eventBus
            .observe(DownloadsLoadedEvent.class)
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new LoggingRxObserver<DownloadsLoadedEvent>() {

                @Override
                public void onNext(DownloadsLoadedEvent downloadsLoadedEvent) {
                    DownloadLimitView view = getView();
                    if (view == null) return;
                    view.showProgress(downloadsLoadedEvent.getDownloaded(), downloadsLoadedEvent.getTotal());
                }
            }));
    }

    public void checkLoginStatus() {
        DownloadLimitView view = getView();
        if (view == null) return;

        // When logged out, report not logged in and not licensed, and skip the licence request
        // entirely.
        if (!session.isLoggedIn()) {
            view.showLoginState(false, false);
            return;
        }

        String userName = session.getUserName();
        // The licence check runs on an io thread and its result is delivered on the main thread.
        addSubscription(repository.checkDrmLicense(userName)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleSubscriber<Boolean>() {
                @Override
                public void onSuccess(Boolean drmValidated) {
                    DownloadLimitView view = getView();
                    if (view == null)
                        return;
                    view.showLoginState(true, drmValidated);
                }

                @Override
                public void onError(Throwable error) {
                    DownloadLimitView view = getView();
                    if (view == null) return;
                    // Every failure, whatever its type, is shown as a subscription error.
                    view.showSubscriptionError();
                }
            }));
    }

    public void refreshDownloadLimit() {
        Timber.d("getUserDownloadsInfo: ");
        DownloadLimitView view = getView();
        if (view == null) return;
        // Without this early return, every PeekFlag event would refetch; the flag limits it to one
        // fetch per staleness.
        if (!shouldRefresh) {
            return;
        }

        addSubscription(repository.getDownloadLimitStatus()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(new Subscriber<DownloadLimitStatus>() {
                @Override
                public void onCompleted() {
                    Timber.d("onCompleted() called");
                }

                @Override
                public void onError(Throwable e) {
                    DownloadLimitView view = getView();
                    if (view == null) return;
                    // Credential and IO errors leave shouldRefresh true, so the next trigger
                    // retries. Any other error sets it false and posts IdleCallback, the same as a
                    // success, so no retry happens until something marks the data stale again.
                    if (e instanceof CredentialsInvalidException) {
                        view.showCredentialsInvalid();
                    } else if (e instanceof IOException) {
                        view.showNetworkError();
                    } else {
                        shouldRefresh = false;
                        Timber.e(e, "onError() called with");
                        EventBus.getInstance().post(new IdleCallback());
                    }
                }

                @Override
                public void onNext(DownloadLimitStatus downloadLimitStatus) {
                    DownloadLimitView view = getView();
                    if (view == null) return;

                    Timber.d("onNext() called with: downloadLimitStatus = [%s]", downloadLimitStatus);
                    view.showDownloadLimit(downloadLimitStatus);
                    // Marks the data fresh and posts IdleCallback so that bus listeners see the
                    // load has finished.
                    shouldRefresh = false;
                    EventBus.getInstance().post(new IdleCallback());
                }
            }));
    }

    /**
     * Closes the repository and then re-runs the login and licence check; shouldRefresh is left
     * unchanged.
     */
    public void refresh() {
        clearSession();
        checkLoginStatus();
    }

    /**
     * Lets callers force the next refreshDownloadLimit to fetch, or suppress it.
     */
    public void setShouldRefresh(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }

    public boolean isLoggedOut() {
        return !session.isLoggedIn();
    }

    public void clearSession() {
        repository.close();
    }
}
