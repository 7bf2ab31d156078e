/*
 * Lifecycle-scoped wrapper that exposes a WatchlistViewModel as read-only catalogue-state LiveData
 * and forwards paging and refresh calls; observing that LiveData triggers the first load.
 */
package app.watchlist;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.LiveData;

import com.seltetor.now.android.viewmodels.CatalogueDataState;

public class WatchlistCatalogueViewModel extends ViewModel {

    private WatchlistViewModel watchlistViewModel;

    public WatchlistCatalogueViewModel(){
        watchlistViewModel = new WatchlistViewModel();
    }

    public LiveData<CatalogueDataState> getState() {
        return watchlistViewModel;
    }

    public void loadMore() {
        watchlistViewModel.loadMore();
    }
    public void refresh() {
        watchlistViewModel.refresh();
    }
}
