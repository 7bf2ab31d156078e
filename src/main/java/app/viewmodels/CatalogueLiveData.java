/*
 * Loads a paged catalogue from CatalogueRepository for one endpoint and publishes
 * CatalogueDataState values on the main thread. loadCatalogue checks the endpoint, any running
 * call and the current state, then posts a loading or refreshing state and asks for the next page.
 * On success, the page is merged into whatever state is current at that moment. onActive starts
 * the first load, onInactive stops the running call, setEndpoint and reset clear back to a loading
 * state, and loadMore asks for the following page. loadCall holds the single running request, and
 * doFinally clears it so the next load can start.
 */
package app.viewmodels;

import timber.log.Timber;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.seltetor.now.android.pojos.CatalogueList;
import com.seltetor.now.android.repositories.CatalogueRepository;
import com.seltetor.now.android.repositories.RepositoryProvider;
import com.seltetor.now.android.viewmodels.CatalogueDataState;

import app.base.StringUtils;
import io.reactivex.observers.DisposableSingleObserver;

public class CatalogueLiveData extends androidx.lifecycle.MediatorLiveData<CatalogueDataState> {

    private String endpoint;
    private CatalogueRepository catalogueRepository = RepositoryProvider.getRepositoryFactory().createCatalogueRepository();

    /**
     * Non-null only while a request runs. loadCatalogue skips when it finds a call that is not yet
     * disposed.
     */
    private Disposable loadCall;

    private void cancelLoad() {
        if (loadCall != null) {
            loadCall.dispose();
            loadCall = null;
        }
    }

    private void loadCatalogue(boolean fetchMore) {
        if (StringUtils.isEmpty(endpoint)) {
            Timber.d("Catalogue endpoint not set yet. Not loading.");
            return;
        }


        Timber.d("loadCatalogue for %s, fetchMore: %s", endpoint, fetchMore);
        if (loadCall != null && !loadCall.isDisposed()) {
            Timber.d("catalogue load in progress, lets wait for results instead");
            return;
        }

        // With no value yet, CatalogueDataState.empty() is used, so the page checks below have a
        // state to read.
        CatalogueDataState current = getValue();
        if (current == null) {
            current = CatalogueDataState.empty();
        }

        // At the end.
        if (!current.hasMorePages()) {
            Timber.d("No more data for %s", endpoint);
            return;
        }

        // already has data
        if (current.hasPage() && !fetchMore) {
            Timber.d("We already have some data for %s, not loading again", endpoint);
            return;
        }

        // fetchMore marks the state as refreshing and a first load marks it as loading, so
        // observers can tell paging from an initial fetch.
        final CatalogueDataState loadingState = fetchMore ? current.withRefreshing(true) :
                current.withLoading(true);

        setValue(loadingState);

        // The request is for the page after the current one. A state at page 2 with page size 20
        // asks for page 3 of size 20.
        final int page = current.getPage() + 1;
        final int pageSize = current.getPageSize();
        // The endpoint is captured so the callbacks log the URL this request used, even if
        // setEndpoint changes the field meanwhile.
        final String url = endpoint;

        Timber.d("loadCatalogue: page=%s, size=%s, url=%s", page, pageSize, url);
        // initiate load
        loadCall = catalogueRepository.getCatalogue(url, page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> cancelLoad()
                ).subscribeWith(new DisposableSingleObserver<CatalogueList>() {
                    @Override
                    public void onSuccess(CatalogueList catalogueList) {
                        Timber.d("onSuccess for %s, page: %s, size: %s", url,
                                page, pageSize);

                        CatalogueDataState nextState;
                        CatalogueDataState state = getValue();
                        if (state == null) {
                            state = CatalogueDataState.empty();
                        }

                        // The page is merged into the value current at response time, not into
                        // loadingState, so changes made while the request ran are kept.
                        nextState = state.withPage(catalogueList);

                        Timber.d("catalogue state, current: %s, total: %s", nextState.getTotal(),
                                nextState.getCatalogItems().size());
                        setValue(nextState);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.w(e, "onError - loadCatalogue for %s", url);


                        // The error state is built from the throwable alone, not from the current
                        // value.
                        CatalogueDataState errorState = CatalogueDataState.error(e);
                        setValue(errorState);
                    }
                });

    }


    @Override
    protected void onActive() {
        super.onActive();
        loadCatalogue(false);
    }

    @Override
    protected void onInactive() {
        // The running call is about to be disposed, so the refreshing flag is cleared. Otherwise
        // observers would keep seeing a refresh that gets no result.
        if (loadCall != null && getValue() != null) {
            setValue(getValue().withRefreshing(false));
        }
        cancelLoad();
        super.onInactive();
    }

    /**
     * Package-private, so it is reached through the view models in this package. Setting an
     * endpoint always goes through reset.
     */
    void setEndpoint(String endpoint) {
        Timber.d("onCatalogueChanged: %s", endpoint);
        this.endpoint = endpoint;
        reset();
    }

    /**
     * Disposing first stops a response for the old endpoint from landing after the loading state.
     * The load starts here only when hasActiveObservers() is true; otherwise onActive starts it later.
     */
    void reset() {
        cancelLoad();
        setValue(CatalogueDataState.loading());
        if (hasActiveObservers()) {
            loadCatalogue(false);
        }
    }

    /**
     * This is a no-op while a request runs or once hasMorePages() is false.
     */
    void loadMore() {
        loadCatalogue(true);
    }
}
