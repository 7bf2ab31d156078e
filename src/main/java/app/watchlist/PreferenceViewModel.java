package app.watchlist;

import androidx.lifecycle.a0_2;

import app.base.ConsumableValue;
import app.playback3.PlayerListener;
import app.watchlist4.WatchlistService;

import com.seltetor.now.android.pojos.PreferenceItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.repositories.RepositoryProvider;

import io.reactivex.observers.e_2;

/**
 * Holds the state of one watchlist add or remove call. All subscriptions go into disposables so
 * they can be dropped together.
 */
public class PreferenceViewModel extends a0_2<PreferenceState> {

    private WatchlistService repository;
    private c00.b_2 disposables;

    public PreferenceViewModel() {
        disposables = new c00.b_2();
        repository = RepositoryProvider.getRepositoryFactory().getWatchlistService();
    }

    @Override
    protected void l() {
        super.l();
    }

    @Override
    protected void m() {
        // Disposing here drops the results of requests still pending.
        disposables.d();
        super.m();
    }

    /**
     * Adds the item to the watchlist. A loading state is set before the request starts.
     */
    void fetchPreference(String endpoint, VideoItem videoItem, ProgramItem programItem, PlayerListener.QueryOptions queryOptions) {
        q(PreferenceState.loading());
        e_2<PreferenceItem> subscriber = new e_2<PreferenceItem>() {
            @Override
            public void onSuccess(PreferenceItem preferenceItem) {
                PreferenceState state = new PreferenceState();
                // Replaces the empty PreferenceItem that a new PreferenceState carries by default.
                state.result = new ConsumableValue<>(preferenceItem);
                q(state);
            }

            @Override
            public void onError(Throwable e) {
                q(PreferenceState.error(e));
            }
        };
        disposables.b(repository.addToWatchlist(endpoint ,videoItem, programItem, queryOptions)
                .z(b00.a_2.a())
                .I(subscriber));
    }

    /**
     * Removes the item from the watchlist. No query options are passed.
     */
    void fetchPreferenceWithoutProgram(String endpoint, VideoItem videoItem, ProgramItem programItem) {
        q(PreferenceState.loading());
        e_2<PreferenceItem> subscriber = new e_2<PreferenceItem>() {
            @Override
            public void onSuccess(PreferenceItem preferenceItem) {
                PreferenceState state = new PreferenceState();
                state.result = new ConsumableValue<>(preferenceItem);
                q(state);
            }

            @Override
            public void onError(Throwable e) {
                q(PreferenceState.error(e));
            }
        };
        disposables.b(repository.removeFromWatchlist(endpoint ,videoItem, programItem)
                .z(b00.a_2.a())
                .I(subscriber));
    }
}
