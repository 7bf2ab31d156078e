/*
 * Acts as LiveData that sends watchlist add and remove requests and publishes their progress as
 * PreferenceState values. Each call first sets a loading state, then subscribes to the
 * WatchlistService Single on the main thread and replaces the value with a result or an error
 * state. All subscriptions share one CompositeDisposable, which is cleared when the last observer
 * leaves.
 */
package app.watchlist;

import androidx.lifecycle.MutableLiveData;

import app.base.ConsumableValue;
import app.playback3.PlayerListener;
import app.watchlist4.WatchlistService;

import com.seltetor.now.android.pojos.PreferenceItem;
import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;
import com.seltetor.now.android.repositories.RepositoryProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;


public class PreferenceViewModel extends MutableLiveData<PreferenceState> {

    private WatchlistService repository;
    private CompositeDisposable disposables;

    public PreferenceViewModel() {
        disposables = new CompositeDisposable();
        repository = RepositoryProvider.getRepositoryFactory().createWatchlistRepository();
    }

    @Override
    protected void onActive() {
        super.onActive();
    }

    @Override
    protected void onInactive() {
        // Clearing drops pending results so no state is set while inactive; clear() rather than
        // dispose() keeps the container usable for later requests.
        disposables.clear();
        super.onInactive();
    }

    void fetchPreference(String endpoint, VideoItem videoItem, ProgramItem programItem, PlayerListener.QueryOptions queryOptions) {
        // setValue must run on the main thread, so callers invoke this there, and results are
        // moved back with observeOn for the same reason.
        setValue(PreferenceState.loading());
        DisposableSingleObserver<PreferenceItem> subscriber = new DisposableSingleObserver<PreferenceItem>() {
            @Override
            public void onSuccess(PreferenceItem preferenceItem) {
                PreferenceState state = new PreferenceState();
                state.result = new ConsumableValue<>(preferenceItem);
                setValue(state);
            }

            @Override
            public void onError(Throwable e) {
                setValue(PreferenceState.error(e));
            }
        };
        // Sends the add-to-watchlist request with the query options; the returned PreferenceItem
        // becomes the new state's consumable result.
        disposables.add(repository.addToWatchlist(endpoint ,videoItem, programItem, queryOptions)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    void fetchPreferenceWithoutProgram(String endpoint, VideoItem videoItem, ProgramItem programItem) {
        setValue(PreferenceState.loading());
        DisposableSingleObserver<PreferenceItem> subscriber = new DisposableSingleObserver<PreferenceItem>() {
            @Override
            public void onSuccess(PreferenceItem preferenceItem) {
                PreferenceState state = new PreferenceState();
                state.result = new ConsumableValue<>(preferenceItem);
                setValue(state);
            }

            @Override
            public void onError(Throwable e) {
                setValue(PreferenceState.error(e));
            }
        };
        // Same flow as fetchPreference, but it sends the remove request, which takes no query
        // options.
        disposables.add(repository.removeFromWatchlist(endpoint ,videoItem, programItem)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }
}
