/*
 * Exposes a SectionsLiveData created with no view types, so every section is kept, and forwards
 * refresh to it.
 */
package app.viewmodels;

import androidx.lifecycle.ViewModel;

public class SectionsViewModel extends ViewModel {
    private SectionsLiveData sectionsLiveData = new SectionsLiveData(new String[]{});

    public SectionsViewModel() {
    }

    public androidx.lifecycle.LiveData<SectionSelectionState> getSections() {
        return sectionsLiveData;
    }

    public void refresh() {
        sectionsLiveData.refresh();
    }
}
