/*
 * Ties a SectionsLiveData to a CatalogueLiveData so that choosing a section loads that section's
 * catalogue. The constructor registers the sections as a source of the catalogue. Each section
 * state with a selected section passes its endpoint to setEndpoint, which resets and reloads the
 * catalogue.
 */
package app.viewmodels;

import androidx.lifecycle.ViewModel;

import com.seltetor.now.android.pojos.Section;
import com.seltetor.now.android.viewmodels.CatalogueDataState;

public class CataloguePageViewModel extends ViewModel {

    private CatalogueLiveData catalogue = new CatalogueLiveData();
    private SectionsLiveData sections;

    public CataloguePageViewModel() {
        this(new String[]{});
    }

    private void onSectionsLoaded(SectionSelectionState sectionsSelectionState) {
        Section selectedSection = sectionsSelectionState.getSelectedSection();
        // A state without a selected section leaves the current endpoint and catalogue unchanged.
        if (selectedSection != null) {
            catalogue.setEndpoint(selectedSection.getEndPoint());
        }
    }

    CataloguePageViewModel(String... viewTypes) {
        sections = new SectionsLiveData(viewTypes);
        // As a MediatorLiveData source, sections is observed only while the catalogue has active
        // observers.
        catalogue.addSource(sections, this::onSectionsLoaded);
    }

    public void setEndpoint(String endpoint) {
        catalogue.setEndpoint(endpoint);
    }

    public void selectSection(Section section) {
        sections.selectSection(section);
    }

    public void refreshSections() {
        sections.refresh();
    }

    public androidx.lifecycle.LiveData<CatalogueDataState> getCatalogue() {
        return catalogue;
    }

    public androidx.lifecycle.LiveData<SectionSelectionState> getSections() {
        return sections;
    }

    public void loadMore() {
        catalogue.loadMore();
    }
}
