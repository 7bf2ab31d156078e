/*
 * Keeps a live Realm query of downloads for a profile and the current user, and pushes its first
 * row to the view on start and on every change. startRefresh always calls stopRefresh first, so at
 * most one result set keeps listeners. It then stops the repository's downloads, runs the query,
 * attaches a change listener and notifies once. Config-change and channel-update events received
 * after attachView call stopRefresh.
 */
package app.download2;

import com.seltetor.now.android.model.DownloadView;
import com.seltetor.now.android.presentation.base.BasePresenter;

import app.content.Download;
import app.events.ChannelsUpdatedEvent;
import app.events.ConfigChangedEvent;
import app.events.EventBus;
import app.playback3.AccountService;
import app.playback3.DownloadRepository;
import app.rx.LoggingRxObserver;

import timber.log.Timber;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DownloadRefreshPresenterImpl extends BasePresenter<DownloadRefreshView> implements DownloadRefreshPresenter {

    private Scheduler mainScheduler;
    private Scheduler ioScheduler;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private RealmResults<Download> downloadResults;

    private AccountService session;
    private DownloadRepository repository;

    public DownloadRefreshPresenterImpl(DownloadRepository repository, AccountService session) {
        this.repository = repository;
        this.mainScheduler = AndroidSchedulers.mainThread();
        this.ioScheduler = Schedulers.io();
        this.session = session;
    }


    /**
     * Uses the first matching download, or null when the results are empty. The view gets a
     * DownloadView built with false.
     */
    private void notifyRefresh(RealmResults<Download> downloads) {
        Timber.d("notifyDownloadRefresh");
        final DownloadView downloadView = new DownloadView(downloads.first(null), false);
        DownloadRefreshView view = getView();
        if (view == null) return;
        view.showDownloads(downloadView);
    }

    @Override
    public void startRefresh(String profileId) {
        Timber.d("startDownloadRefresh");
        stopRefresh();

        repository.stopAll();
        // A logged-out session queries with a null user name.
        String userName = session.isLoggedIn() ? session.getUserName() : null;
        downloadResults = repository.queryDownloads(profileId, userName);

        downloadResults.addChangeListener(new RealmChangeListener<RealmResults<Download>>() {
            @Override
            public void onChange(RealmResults<Download> downloads) {
                // Keeps the field pointing at the results the listener delivered, so stopRefresh
                // detaches from them.
                downloadResults = downloads;
                notifyRefresh(downloads);
            }
        });

        // Called immediately because the change listener fires only on later changes, not for the
        // current state.
        notifyRefresh(downloadResults);
    }

    @Override
    public void attachView(DownloadRefreshView view) {
        super.attachView(view);

        // No subscribeOn is used; both handlers run on the main thread and tear down the active
        // query.
        addDisposable(EventBus.getInstance()
            .observe(ChannelsUpdatedEvent.class)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new ClearOnLogoutSubscriber()));

        addDisposable(EventBus.getInstance()
            .observe(ConfigChangedEvent.class)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new ClearOnLoginSubscriber()));
    }

    @Override
    public void stopRefresh() {
        Timber.d("stopDownloadRefresh");
        // The null check lets stopRefresh run before any startRefresh or twice in a row.
        if (downloadResults != null) {
            downloadResults.removeAllChangeListeners();
            downloadResults = null;
        }

        // Runs even when no query was active.
        repository.clearAll();

    }

    private class ClearOnLogoutSubscriber  extends LoggingRxObserver<ChannelsUpdatedEvent> {
        @Override
        public void onNext(ChannelsUpdatedEvent welcomeCompleteEvent) {
            stopRefresh();
        }
    }

    private class ClearOnLoginSubscriber  extends LoggingRxObserver<ConfigChangedEvent> {
        @Override
        public void onNext(ConfigChangedEvent welcomeCompleteEvent) {
            stopRefresh();
        }
    }
}
