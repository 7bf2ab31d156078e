package app.viewmodels;

import com.seltetor.now.android.pojos.CatalogueList;
import com.seltetor.now.android.repositories.CatalogueRepository;
import com.seltetor.now.android.repositories.RepositoryProvider;
import com.seltetor.now.android.viewmodels.CatalogueDataState;

import app.base.StringUtils;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Pages through the catalogue at the current endpoint, one request at a time. A new endpoint
 * starts again from a loading state.
 */
public class CatalogueLiveData extends androidx.lifecycle.MediatorLiveData<CatalogueDataState> {

    private String endpoint;
    private CatalogueRepository catalogueRepository = RepositoryProvider.getRepositoryFactory().getCatalogueRepository();

    private c00.c_2 loadCall;

    private void cancelLoad() {
        if (loadCall != null) {
            loadCall.dispose();
            loadCall = null;
        }
    }

    private void loadCatalogue(boolean fetchMore) {
        // With a null or empty endpoint nothing loads until setEndpoint supplies one.
        if (StringUtils.isEmpty(endpoint)) {
            w60.a_2.l("Catalogue endpoint not set yet. Not loading.");
            return;
        }


        w60.a_2.l("loadCatalogue for %s, fetchMore: %s", endpoint, fetchMore);
        // A request still in flight wins. This call is dropped, not queued, so a loadMore during a
        // load does nothing.
        if (loadCall != null && !loadCall.isDisposed()) {
            w60.a_2.l("catalogue load in progress, lets wait for results instead");
            return;
        }

        CatalogueDataState current = e();
        if (current == null) {
            current = CatalogueDataState.empty();
        }

        // At the end.
        if (!current.hasMorePages()) {
            w60.a_2.l("No more data for %s", endpoint);
            return;
        }

        // already has data
        if (current.hasPage() && !fetchMore) {
            w60.a_2.l("We already have some data for %s, not loading again", endpoint);
            return;
        }

        // fetchMore marks the state refreshing, and a first load marks it loading, which keeps the
        // two kinds of load distinguishable.
        final CatalogueDataState loadingState = fetchMore ? current.withRefreshing(true) :
                current.withLoading(true);

        q(loadingState);

        // The next page is one past the last held one. For example, getPage() of 2 with pageSize
        // 20 fetches page 3 of size 20.
        final int page = current.getPage() + 1;
        final int pageSize = current.getPageSize();
        // The endpoint is captured now, so the callbacks log the URL actually requested even if
        // setEndpoint changes it meanwhile.
        final String url = endpoint;

        w60.a_2.l("loadCatalogue: page=%s, size=%s, url=%s", page, pageSize, url);
        // initiate load
        loadCall = catalogueRepository.getCatalogue(url, page, pageSize)
                .z(b00.a_2.a())
                .h(() -> cancelLoad()
                ).I(new DisposableSingleObserver<CatalogueList>() {
                    @Override
                    public void onSuccess(CatalogueList catalogueList) {
                        w60.a_2.l("onSuccess for %s, page: %s, size: %s", url,
                                page, pageSize);

                        CatalogueDataState nextState;
                        // withPage is applied to the state at response time, not to the one
                        // captured when the request began. With no state, it starts from empty().
                        CatalogueDataState state = e();
                        if (state == null) {
                            state = CatalogueDataState.empty();
                        }

                        nextState = state.withPage(catalogueList);

                        w60.a_2.l("catalogue state, current: %s, total: %s", nextState.getTotal(),
                                nextState.getCatalogItems().size());
                        q(nextState);
                    }

                    @Override
                    public void onError(Throwable e) {
                        w60.a_2.i(e, "onError - loadCatalogue for %s", url);


                        // The error state is built from the throwable alone, so the pages loaded
                        // before are not kept in it.
                        CatalogueDataState errorState = CatalogueDataState.error(e);
                        q(errorState);
                    }
                });

    }


    @Override
    protected void l() {
        super.l();
        // Every activation tries to load. The checks in loadCatalogue stop repeats once a page is
        // held.
        loadCatalogue(false);
    }

    @Override
    protected void m() {
        cancelLoad();
        super.m();
    }

    void setEndpoint(String endpoint) {
        w60.a_2.l("onCatalogueChanged: %s", endpoint);
        this.endpoint = endpoint;
        reset();
    }

    /**
     * Disposing first stops a response for the old endpoint from landing after the loading state.
     * The load starts here only when g() is true; otherwise l() starts it later.
     */
    void reset() {
        cancelLoad();
        q(CatalogueDataState.loading());
        if (g()) {
            loadCatalogue(false);
        }
    }

    void loadMore() {
        loadCatalogue(true);
    }
}
