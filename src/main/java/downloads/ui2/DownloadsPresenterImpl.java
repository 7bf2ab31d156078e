/*
 * Drives the downloads screen. loadDownloads polls the download list every two seconds on a
 * computation thread, groups the current user's items first, sorts by metadata and hands the list
 * to the view on the main thread. Taps and detail requests check the attached view and the login
 * state first; taps then consult the settings and network state and call DownloadRepository.
 * attachView also listens on the event bus for IdleCallback and PeekFlag events and asks the view
 * to refresh on each. At most one polling subscription is held in refreshSubscription: each load
 * cancels the previous one, and stopRefresh ends it.
 */
package downloads.ui2;

import app.base.StringUtils;
import app.content.BookMark;
import app.content.Download;
import app.events.EventBus;
import app.injection.ServiceLocator;
import app.playback3.AccountService;
import app.playback3.DownloadRepository;
import app.rx.IdleCallback;
import app.rx.LoggingRxObserver;
import app.rx.PeekFlag;
import app.bookmark2.BookmarkCache;
import app.video.format.VideoFormatter;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import connectivity.NetworkUtils;
import playback.StreamKeyMapper;
import io.reactivex.schedulers.Schedulers;
import settings.SettingsRepository;

import com.seltetor.now.android.model.DownloadView;
import com.seltetor.now.android.presentation.base.BasePresenter;
import com.seltetor.now.android.presentation.video.exo.VideoMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadsPresenterImpl extends BasePresenter<DownloadsView> implements DownloadsPresenter {
    private final AccountService account;
    /**
     * settings and networkState are read only by isDownloadBlocked.
     */
    private final SettingsRepository settings;
    private final NetworkUtils networkState;

    private final DownloadRepository downloadRepository;

    /**
     * The running poll from loadDownloads, or null when none runs; in this class it is written
     * only by cancelRefresh and loadDownloads.
     */
    DisposableObserver refreshSubscription = null;

    /**
     * Read only by playDownload, which takes the saved position for a download's genRefId from it.
     */
    BookmarkCache durationCalculator;

    public DownloadsPresenterImpl(
            AccountService account,
            SettingsRepository settings,
            NetworkUtils networkState,
            DownloadRepository downloadRepository) {
        this.account = account;
        this.settings = settings;
        this.networkState = networkState;
        this.downloadRepository = downloadRepository;
        // Taken from the global ServiceLocator at construction, not from the constructor
        // arguments.
        durationCalculator = ServiceLocator.getContainer().createAppInfo();
    }

    /**
     * Disposes a live subscription and then always clears the field, so a second call, or a call
     * with nothing running, does nothing.
     */
    private void cancelRefresh() {
        if (refreshSubscription != null && !refreshSubscription.isDisposed()) {
            refreshSubscription.dispose();
        }

        refreshSubscription = null;
    }

    // Places downloads that belong to other users after those of the current user.
    private List<DownloadView> buildDownloadViews(List<Download> downloads) {
        final String user = this.account.getUserName();

        List<DownloadView> fromUser = new ArrayList<>();
        List<DownloadView> otherUser = new ArrayList<>();

        // A null list gives an empty result rather than an exception.
        if (downloads != null) {
            for (Download download : downloads) {
                // shouldExpire is true whenever the download's user id differs from the current
                // user name; the same flag both marks the view and picks its group.
                boolean shouldExpire = !StringUtils.equalsNullSafe(user, download.getUserIdValue());
                DownloadView downloadView = new DownloadView(download, shouldExpire);
                if (shouldExpire) {
                    otherUser.add(downloadView);
                } else {
                    fromUser.add(downloadView);
                }
            }
        }

        // Appending keeps each group in input order, e.g. inputs A (current user), B (other user),
        // C (current user) give A, C, B.
        fromUser.addAll(otherUser);
        return fromUser;
    }

    @Override
    public void playDownload(Download download) {
        // Metadata is fetched before the view check, so the repository is called even when no view
        // is attached.
        VideoMetadata metadata = this.downloadRepository.getVideoMetadata(download);

        DownloadsView view = getView();
        if (view == null) {
            return;
        }

        // The saved position is looked up by the metadata's genRefId and treated as seconds on the
        // next line.
        long lastPosition = durationCalculator.getSavedLong(metadata.getGenRefId());

        BookMark bookMark = new BookMark();
        bookMark.setTimeInSeconds(lastPosition, TimeUnit.SECONDS);

        // resolvePosition gets the metadata timestamp along with the stored seconds; its Duration
        // becomes the start point, sent to the view with the download's keys converted to stream
        // keys.
        view.playVideo(metadata, bookMark.resolvePosition(metadata.getTimestampDate()), StreamKeyMapper.toStreamKeys(download.getKeys()));
    }

    @Override
    public void onItemClicked(Download download) {
        DownloadsView view = getView();
        if (view == null) {
            return;
        }

        // Login is checked before any download state, so a logged-out user gets the login prompt
        // even for a running download.
        if (!account.isLoggedIn()) {
            view.showLoginRequired();
            return;
        }

        // States are tested in this order: failed, paused, license error, then running. Failed and
        // paused downloads do not start while isDownloadBlocked(). A license error retries the
        // licence, and a running download is paused.
        if (download.isFailed()) {
            if (isDownloadBlocked()) {
                view.showLimitReached();
            } else {
                downloadRepository.startDownload(download);
            }
        } else if (download.isPaused()) {
            if (isDownloadBlocked()) {
                view.showLimitReached();
            } else {
                downloadRepository.resumeDownload(download);
            }
        } else if (download.hasLicenseError()) {
            downloadRepository.queueDownload(download);
        } else {
            // Unlike start and resume, the licence requeue and this stop run regardless of the
            // mobile download setting, because isDownloadBlocked is not checked on those branches.
            downloadRepository.stopDownload(download);
        }
    }

    @Override
    public void loadDownloads(int category) {
        // Cancelling first keeps one poll at a time; without it, an earlier interval would keep
        // pushing its category's list into the view alongside the new one.
        cancelRefresh();

        final String userName;
        boolean downloaded = false;

        // Category maps to a user name and a flag: 1 gives the current user with false, 2 the
        // current user with true, 0 an empty name with true, and any other value an empty name
        // with false. For example, loadDownloads(2) queries with the current user name and true.
        if (category == 1) {
            userName = account.getUserName();
        } else if (category == 2) {
            downloaded = true;
            userName = account.getUserName();
        } else {
            if (category == 0) {
                downloaded = true;
            }
            userName = "";
        }

        // Copied into a final local because downloaded is reassigned above, and the anonymous
        // Function can capture only final or effectively final variables.
        final boolean flagValue = downloaded;
        // Emits the first tick at once and then one every 2000 ms until disposed; the interval
        // never completes on its own.
        this.refreshSubscription = Observable.interval(0L, 2000L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .map(new Function<Long, List<DownloadView>>() {
                    @Override
                    public List<DownloadView> apply(Long tick) throws Exception {
                        // The list comes from the container's event filter, not from
                        // downloadRepository, and is queried again on every tick.
                        List<Download> allDownloads = ServiceLocator.getContainer().createEventFilter().getDownloadsByCategory(userName, flagValue);
                        // This runs on the computation thread, so account.getUserName() inside
                        // buildDownloadViews is called off the main thread.
                        return buildDownloadViews(allDownloads);
                    }
                })
                .map(new Function<List<DownloadView>, List<DownloadView>>() {
                    @Override
                    public List<DownloadView> apply(List<DownloadView> downloads) throws Exception {
                        // sorting still happens on the interval's scheduler because we simply pass
                        // the argument through from the previous step.
                        Collections.sort(downloads, new Comparator<DownloadView>() {
                            @Override
                            public int compare(DownloadView lhs, DownloadView rhs) {
                                Download lhsDownload = lhs.getDownloadPOJO();
                                Download rhsDownload = rhs.getDownloadPOJO();
                                return VideoFormatter.compareMetadata(lhsDownload.getMetadata(), rhsDownload.getMetadata());
                            }
                        });
                        return downloads;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<DownloadView>>() {
                    @Override
                    public void onNext(List<DownloadView> downloads) {
                        Timber.d("downloads loaded: %s", downloads.size());
                        // The view may have detached between ticks; the list is then dropped while
                        // polling goes on until stopRefresh or the next load.
                        DownloadsView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.showDownloads(downloads);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // An error in any step ends the stream with no retry, so the list stops
                        // updating until loadDownloads runs again.
                        Timber.e(t, "Download refresh failed");
                    }

                    @Override
                    public void onComplete() {
                        Timber.w("Download refresh completed? Really? This shouldn't happen.");
                    }
                });
    }

    @Override
    public void openDetails(Download download) {
        DownloadsView view = getView();
        if (view == null) {
            return;
        }
        // The same login gate as onItemClicked; the view is needed to show either result.
        if (!account.isLoggedIn()) {
            view.showLoginRequired();
        } else {
            view.showDetails(download);
        }
    }

    @Override
    public void attachView(DownloadsView view) {
        super.attachView(view);

        // Both bus subscriptions are registered through addDisposable, apart from
        // refreshSubscription, which in this class only cancelRefresh disposes.
        this.addDisposable(EventBus.getInstance()
                .observe(IdleCallback.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoggingRxObserver<IdleCallback>() {
                    @Override
                    public void onNext(IdleCallback callback) {
                        // Each IdleCallback only asks the view to refresh; it does not requery
                        // downloads, which the polling loop does by itself.
                        DownloadsView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.refreshView();
                    }
                }));

        // PeekFlag events get the same handling as IdleCallback events.
        this.addDisposable(EventBus.getInstance()
                .observe(PeekFlag.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoggingRxObserver<PeekFlag>() {
                    @Override
                    public void onNext(PeekFlag callback) {
                        DownloadsView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.refreshView();
                    }
                }));
    }

    /**
     * Blocked only when mobile downloads are off and the device is not on Wi-Fi: with mobile off
     * on a cellular link, a tap shows the limit message; with mobile off on Wi-Fi, the download
     * starts.
     */
    private boolean isDownloadBlocked() {
        return !settings.isMobileDownloadEnabled() && !networkState.isOnWifi();
    }

    @Override
    public void removeDownload(Download download) {
        // Removal has no view or login check and cancels straight through the repository.
        downloadRepository.cancelDownload(download);
    }

    @Override
    public void stopRefresh() {
        // Stops polling only; the event bus subscriptions made in attachView stay active.
        cancelRefresh();
    }
}
