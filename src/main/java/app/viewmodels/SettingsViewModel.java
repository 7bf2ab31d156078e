/*
 * Holds the settings menu entries and two index values, selected and requested. The entries come
 * from the tv_settings_options array, with a developer entry appended when developer mode is on at
 * construction. selectIndex sets the selected index and then requests the same index. requestIndex
 * skips repeats, so observers of requestedIndex see only changes.
 */
package app.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.network2.NetworkProvider;
import app.res.ArrayRes;
import app.res.StringResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsViewModel extends AndroidViewModel {
    private MutableLiveData<Integer> selectedIndex;
    private MutableLiveData<Integer> requestedIndex;

    private List<String> options;

    public SettingsViewModel(Application app) {
        super(app);
        selectedIndex = new MutableLiveData<>();
        requestedIndex = new MutableLiveData<>();
        String[] tv_settings_options = app.getResources().getStringArray(ArrayRes.tv_settings_options);
        // The entries are copied into an ArrayList because Arrays.asList is fixed-size and the
        // developer entry may be added.
        options = new ArrayList<>(Arrays.asList(tv_settings_options));

        // Developer mode is read once here, so toggling it later does not change this list.
        boolean developer = NetworkProvider.INSTANCE.getSettingsStore().isDeveloperModeEnabled();
        if (developer) {
            options.add(app.getString(StringResources.tv_settings_developer));
        }
    }

    /**
     * setValue is skipped when index equals the value from requestedIndex.getValue(). A null there always lets
     * the new index through.
     */
    public void requestIndex(int index) {
        Integer currentlyRequestedIndex = requestedIndex.getValue();
        if (currentlyRequestedIndex == null || index != currentlyRequestedIndex) {
            requestedIndex.setValue(index);
        }
    }

    public void selectIndex(int index) {
        selectedIndex.setValue(index);

        requestIndex(index);
    }

    public androidx.lifecycle.LiveData<Integer> getSelectedIndex() {
        return selectedIndex;
    }

    public androidx.lifecycle.LiveData<Integer> getRequestedIndex() {
        return requestedIndex;
    }

    public List<String> getOptions() {
        return options;
    }
}
