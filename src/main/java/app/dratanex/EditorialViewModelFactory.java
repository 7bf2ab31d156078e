package app.dratanex;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class EditorialViewModelFactory implements ViewModelProvider.Factory {

    private final String key;

    public EditorialViewModelFactory(String key) {
        this.key = key;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Only DratanexViewModel, or a type it can be assigned to, is built, and it receives
        // this factory's key.
        if (modelClass.isAssignableFrom(DratanexViewModel.class)) {
            return (T) new DratanexViewModel(key);
        }
        throw new IllegalArgumentException("Unsupported ViewModel class: " + modelClass);
    }
}
