/*
 * Wraps one CatalogueLiveData that the caller points at an endpoint. It forwards loadMore,
 * setEndpoint and reset to it and exposes it as read-only LiveData.
 */
package app.viewmodels;

import androidx.lifecycle.ViewModel;

import com.seltetor.now.android.viewmodels.CatalogueDataState;

public class CatalogueViewModel extends ViewModel {
    private CatalogueLiveData catalogue = new CatalogueLiveData();

    public androidx.lifecycle.LiveData<CatalogueDataState> getCatalogue() {
        return catalogue;
    }

    public void loadMore() {
        catalogue.loadMore();
    }

    public void setEndpoint(String endpoint) {
        catalogue.setEndpoint(endpoint);
    }

    public void reset() {
        catalogue.reset();
    }
}
