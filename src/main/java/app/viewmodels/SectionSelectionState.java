/*
 * UI state for a list of sections and the one chosen, built through static factories for the
 * loading, success and error cases. selectSection and withLoading return new instances and leave
 * this one unchanged; setSelectedSection is the only method that mutates in place.
 */
package app.viewmodels;

import com.seltetor.now.android.pojos.Section;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
import ui.UiState;

public class SectionSelectionState extends UiState {

    private List<Section> sections;
    private Section selectedSection;

    public static SectionSelectionState loading() {
        SectionSelectionState result = new SectionSelectionState();
        result.loading = true;
        return result;
    }

    /**
     * The list must not be null because its size is read at once.
     */
    public static SectionSelectionState success(List<Section> sections) {
        SectionSelectionState result = new SectionSelectionState();
        result.sections = sections;

        // An empty list leaves nothing selected; otherwise the first section is selected by
        // default.
        if (sections.size() > 0) {
            result.selectedSection = sections.get(0);
        }

        return result;
    }

    public static SectionSelectionState error(Throwable error) {
        SectionSelectionState result = new SectionSelectionState();
        result.error = error;
        return result;
    }

    /**
     * Requires a success-built state, since sections is null in loading and error states.
     * Membership relies on Section equality through contains. The result copies the list but
     * carries no loading or error flag, and an unknown section returns this unchanged.
     */
    public SectionSelectionState selectSection(Section section) {
        if (sections.contains(section)) {
            SectionSelectionState result = new SectionSelectionState();
            result.selectedSection = section;
            result.sections = new ArrayList<>(sections);
            return result;
        }

        Timber.w("Selected section does not exist anymore. Ignoring selection");
        return this;
    }

    /**
     * Shares the same list reference and keeps selection and error, changing only the loading
     * flag.
     */
    public SectionSelectionState withLoading(boolean loading) {
        SectionSelectionState result = new SectionSelectionState();
        result.selectedSection = selectedSection;
        result.sections = sections;
        result.loading = loading;
        result.error = error;
        return result;
    }

    /**
     * Private, so instances come only from the factories and the select and with methods.
     */
    private SectionSelectionState() {

    }

    public List<Section> getSections() {
        return sections;
    }

    public Section getSelectedSection() {
        return selectedSection;
    }

    public void setSelectedSection(Section selectedSection) {
        this.selectedSection = selectedSection;
    }
}
