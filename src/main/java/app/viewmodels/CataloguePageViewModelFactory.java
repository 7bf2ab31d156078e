/*
 * Builds CataloguePageViewModel with the view-type filters given at construction, and rejects any
 * other requested class with IllegalArgumentException.
 */
package app.viewmodels;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class CataloguePageViewModelFactory implements ViewModelProvider.Factory {

    private final String[] filters;

    public CataloguePageViewModelFactory(String... filters) {
        this.filters = filters;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(CataloguePageViewModel.class)) {
            // The cast is unchecked, but the isAssignableFrom test above ensures the instance fits
            // T.
            return (T) new CataloguePageViewModel(filters);
        }

        throw new IllegalArgumentException("Unsupported ViewModel class: " + modelClass);
    }
}
