/*
 * Keeps one observable Boolean, empty until first set, shared by whoever obtains this ViewModel.
 */
package app.profiles2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
public class BooleanStateViewModel extends ViewModel {
    private MutableLiveData<Boolean> state = new MutableLiveData<>();
    public MutableLiveData<Boolean> getState() {
        return state;
    }
}
