package app.watchlist;

import androidx.lifecycle.a0_2;

import app.base.ConsumableValue;
import app.base.StringUtils;
import app.watchlist4.WatchlistService;

import com.seltetor.now.android.repositories.RepositoryProvider;
import com.seltetor.now.android.repositories.watchlist.WatchlistInfoItem;

import io.reactivex.observers.e_2;

/**
 * Fetches watchlist info for one endpoint and reports it with the same PreferenceState type as
 * PreferenceViewModel.
 */
public class WatchlistInfoViewModel extends a0_2<PreferenceState> {
    private WatchlistService repository;
    private c00.b_2 disposables;
    private String endpoint;

    public WatchlistInfoViewModel() {
        disposables = new c00.b_2();
        repository = RepositoryProvider.getRepositoryFactory().getWatchlistService();
    }

    private void fetchWatchlistInfo(String endpoint) {
        q(PreferenceState.loading());
        e_2<WatchlistInfoItem> subscriber = new e_2<WatchlistInfoItem>() {
            @Override
            public void onSuccess(WatchlistInfoItem watchlistInfoItem) {
                PreferenceState state = new PreferenceState();
                // Only the preference part of the info item is kept.
                state.result = new ConsumableValue<>(watchlistInfoItem.getPreferenceItem());
                q(state);
            }

            @Override
            public void onError(Throwable e) {
                w60.a_2.h(e);
                q(PreferenceState.error(e));
            }
        };
        disposables.b(repository.getWatchlistInfo(endpoint)
                .z(b00.a_2.a())
                .I(subscriber));
    }

    @Override
    protected void l() {
        super.l();

        // With no endpoint nothing is fetched. setEndpoint alone does not start a fetch later.
        if (!StringUtils.isEmpty(endpoint)) {
            fetchWatchlistInfo(endpoint);
        }
    }

    @Override
    protected void m() {
        disposables.d();
        super.m();
    }

    /**
     * Only stored here. It is used the next time l() runs.
     */
    void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
