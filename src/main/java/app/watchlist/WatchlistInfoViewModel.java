/*
 * LiveData that fetches watchlist info for a stored endpoint each time it gains its first active
 * observer, and publishes loading, result or error as PreferenceState. Only the PreferenceItem
 * inside the returned WatchlistInfoItem is kept. Pending requests are cleared when the last
 * observer leaves, and the next activation fetches again.
 */
package app.watchlist;

import androidx.lifecycle.MutableLiveData;

import app.base.ConsumableValue;
import app.base.StringUtils;
import app.watchlist4.WatchlistService;

import com.seltetor.now.android.repositories.RepositoryProvider;
import com.seltetor.now.android.repositories.watchlist.WatchlistInfoItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import timber.log.Timber;

public class WatchlistInfoViewModel extends MutableLiveData<PreferenceState> {
    private WatchlistService repository;
    private CompositeDisposable disposables;
    private String endpoint;

    public WatchlistInfoViewModel() {
        disposables = new CompositeDisposable();
        repository = RepositoryProvider.getRepositoryFactory().createWatchlistRepository();
    }

    private void fetchWatchlistInfo(String endpoint) {
        setValue(PreferenceState.loading());
        DisposableSingleObserver<WatchlistInfoItem> subscriber = new DisposableSingleObserver<WatchlistInfoItem>() {
            @Override
            public void onSuccess(WatchlistInfoItem watchlistInfoItem) {
                PreferenceState state = new PreferenceState();
                state.result = new ConsumableValue<>(watchlistInfoItem.getPreferenceItem());
                setValue(state);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged as well as published, unlike in PreferenceViewModel.
                Timber.e(e);
                setValue(PreferenceState.error(e));
            }
        };
        disposables.add(repository.getWatchlistInfo(endpoint)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    @Override
    protected void onActive() {
        super.onActive();

        // No request is made while the endpoint is unset or empty, and the current value then
        // stays as it was.
        if (!StringUtils.isEmpty(endpoint)) {
            fetchWatchlistInfo(endpoint);
        }
    }

    @Override
    protected void onInactive() {
        // Clearing keeps the container reusable, so each reactivation can add a new request.
        disposables.clear();
        super.onInactive();
    }

    /**
     * Only stored here. It is used the next time onActive() runs.
     */
    void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
