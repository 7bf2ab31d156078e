/*
 * Lifecycle-scoped ViewModel that owns two LiveData sources, one for add and remove results and
 * one for current watchlist info. It exposes both read-only and forwards fetch calls to them. Both
 * are created once here, so they live as long as this ViewModel.
 */
package app.watchlist;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;

import app.playback3.PlayerListener;

import com.seltetor.now.android.pojos.ProgramItem;
import com.seltetor.now.android.pojos.VideoItem;

public class ProgramPreferenceViewModel extends ViewModel {

    private PreferenceViewModel preferenceViewModel;
    private WatchlistInfoViewModel watchlistInfoViewModel;

    public ProgramPreferenceViewModel() {
        preferenceViewModel = new PreferenceViewModel();
        watchlistInfoViewModel = new WatchlistInfoViewModel();
    }

    public LiveData<PreferenceState> getPreferenceLiveData() {
        // Returns the PreferenceViewModel itself, which is the LiveData; observing it starts no
        // request, since its onActive only calls super.
        return preferenceViewModel;
    }

    public LiveData<PreferenceState> getWatchlistInfoLiveData() {
        return watchlistInfoViewModel;
    }

    public void fetchPreferenceWithOptions(String endpoint, VideoItem videoItem, ProgramItem programItem, PlayerListener.QueryOptions queryOptions) {
        preferenceViewModel.fetchPreference(endpoint, videoItem, programItem, queryOptions);
    }
    public void fetchPreferenceWithoutOptions(String endpoint, VideoItem videoItem, ProgramItem programItem) {
        preferenceViewModel.fetchPreferenceWithoutProgram(endpoint, videoItem, programItem);
    }

    /**
     * Only stores the endpoint. The fetch runs in WatchlistInfoViewModel.onActive(), so set this
     * before that runs.
     */
    public void setWatchlistEndpoint(String endpoint) {
        watchlistInfoViewModel.setEndpoint(endpoint);
    }
}
