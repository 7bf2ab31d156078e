/*
 * LiveData of paged catalogue state for the watchlist, whose endpoint is read once from the app
 * database at construction. The first active observer triggers a load; loadMore fetches the next
 * page, and refresh drops the running request and reloads. At most one request runs at a time,
 * tracked in loadRequest, which is disposed when the last observer leaves or the request ends.
 * Each success passes the returned list to the current state's withPage.
 */
package app.watchlist;

import androidx.lifecycle.MutableLiveData;

import app.base.StringUtils;
import app.network2.NetworkProvider;

import com.seltetor.now.android.pojos.CatalogueList;
import com.seltetor.now.android.repositories.CatalogueRepository;
import com.seltetor.now.android.repositories.RepositoryProvider;
import com.seltetor.now.android.viewmodels.CatalogueDataState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import timber.log.Timber;

public class WatchlistViewModel extends MutableLiveData<CatalogueDataState> {

    private CatalogueRepository repository;
    private String endpoint;
    /**
     * Non-null only while a request is outstanding; doFinally and cancelLoad set it back to null.
     */
    private Disposable loadRequest;

    public WatchlistViewModel() {
        this.endpoint = NetworkProvider.INSTANCE.getAppDatabase().getMyList();
        repository = RepositoryProvider.getRepositoryFactory().createCatalogueRepository();
    }

    @Override
    protected void onActive() {
        super.onActive();
        // Each activation replaces the state with CatalogueDataState.loading() before loading
        // starts.
        setValue(CatalogueDataState.loading());
        loadWatchlist(false);
    }

    @Override
    protected void onInactive() {
        cancelLoad();
        super.onInactive();
    }

    void refresh() {
        cancelLoad();
        setValue(CatalogueDataState.loading());
        // With no observers the load waits; onActive starts it when one arrives.
        if (hasActiveObservers()) {
            loadWatchlist(false);
        }
    }

    private void cancelLoad() {
        if (loadRequest != null) {
            loadRequest.dispose();
            loadRequest = null;
        }
    }

    void loadMore() {
        loadWatchlist(true);
    }

    private void loadWatchlist(boolean loadMore) {
        if (StringUtils.isEmpty(endpoint)) {
            Timber.d("watchlist endpoint not set yet. Not loading.");
            // Turns the loading flag off so progress does not stay on, while a null value is left
            // null.
            if (getValue() != null) {
                setValue(getValue().withLoading(false));
            }
            return;
        }

        Timber.d("loadWatchlist for %s, fetchMore: %s", endpoint, loadMore);

        // A running request is left to finish; no second one is started
        if (loadRequest != null && !loadRequest.isDisposed()) {
            Timber.d("watchlist load in progress, lets wait for results instead");
            return;
        }

        CatalogueDataState currentState = getValue();
        if (currentState == null) {
            currentState = CatalogueDataState.empty();
        }

        // Paging stops once the state reports no more pages, and this check also applies to the
        // first load from an empty state.
        if (!currentState.hasMorePages()) {
            Timber.d("No more data for %s", endpoint);
            return;
        }

        // A plain load is skipped when a page is already present; only loadMore fetches past it.
        if (currentState.hasPage() && !loadMore) {
            Timber.d("We already have some data for %s, not loading again", endpoint);
            return;
        }

        // loadMore marks the state as refreshing, while a first load marks it as loading.
        setValue(loadMore ? currentState.withRefreshing(true) : currentState.withLoading(true));

        final String url = endpoint;

        // Pages count on from the current one; a state on page 2 requests page 3 with the same
        // page size.
        final int page = currentState.getPage() + 1;
        final int pageSize = currentState.getPageSize();
        Timber.d("loadWatchlist: page=%s, size=%s, url=%s", page, pageSize, url);

        loadRequest = repository.getCatalogue(url, page, pageSize)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> cancelLoad())
            .subscribeWith(new DisposableSingleObserver<CatalogueList>() {
            @Override
            public void onSuccess(CatalogueList catalogueList) {
                Timber.d("onSuccess for %s, page: %s, size: %s", url, page, pageSize);

                // Reads the latest value at completion rather than the one captured when the
                // request began.
                CatalogueDataState currentState = getValue();
                if (currentState == null) {
                    currentState = CatalogueDataState.empty();
                }
                currentState = currentState.withPage(catalogueList);
                Timber.d("watchlist state, current: %s, total: %s", currentState.getTotal(), currentState.getCatalogItems().size());
                setValue(currentState);
            }

            @Override
            public void onError(Throwable e) {
                Timber.w(e, "onError - loadWatchlist for %s", url);
                // The error state is built fresh, so pages loaded earlier are not carried into it.
                CatalogueDataState errorState = CatalogueDataState.error(e);
                setValue(errorState);
            }
        });
    }
}
