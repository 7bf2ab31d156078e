package app.watchlist;

import androidx.lifecycle.u0_2;
import androidx.lifecycle.x_2;

import com.seltetor.now.android.viewmodels.CatalogueDataState;

/**
 * Exposes WatchlistViewModel as the observable state and forwards paging calls to it.
 */
public class WatchlistCatalogueViewModel extends u0_2 {

    private WatchlistViewModel watchlistViewModel;

    public WatchlistCatalogueViewModel(){
        watchlistViewModel = new WatchlistViewModel();
    }

    public x_2<CatalogueDataState> getState() {
        return watchlistViewModel;
    }

    public void loadMore() {
        watchlistViewModel.loadMore();
    }
    public void refresh() {
        watchlistViewModel.refresh();
    }
}
