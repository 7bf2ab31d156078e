/*
 * Loads the list of sections from SectionRepository, keeps those whose view type is in the
 * configured set, and publishes them with the current selection as SectionSelectionState.
 * loadSections cancels any running call and posts a loading state. It filters the result on the
 * computation scheduler and delivers it on the main thread, carrying the previous selection over
 * when that section is still in the new list. onActive loads only when there is no value or an
 * earlier load was cut off. onInactive cancels the call, refresh forces a reload, and
 * selectSection replaces the selection in the current state.
 */
package app.viewmodels;

import timber.log.Timber;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.injection.ServiceLocator;
import app.playback3.SectionRepository;

import com.seltetor.now.android.pojos.Section;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SectionsLiveData extends androidx.lifecycle.LiveData<SectionSelectionState> {

    /**
     * An empty set means no filtering, so every section passes.
     */
    private Set<String> viewTypes = new HashSet<>();
    private SectionRepository repository = ServiceLocator.getContainer().createSectionRepository();
    private Disposable sectionsCall;
    /**
     * Set before a request starts and cleared only in its callbacks. A call disposed by onInactive
     * leaves it true, so the next onActive reloads.
     */
    private boolean loadInFlight;

    SectionsLiveData(String[] viewTypes) {
        this.viewTypes.addAll(Arrays.asList(viewTypes));
    }

    private void cancelLoad() {
        if (sectionsCall != null) {
            sectionsCall.dispose();
            sectionsCall = null;
        }
    }

    /**
     * With no state from getValue(), a fresh loading state is used. Otherwise the existing state is
     * copied with loading set, so its sections and selection stay in place.
     */
    private void postLoadingState() {
        SectionSelectionState current = getValue();
        if (current == null) {
            current = SectionSelectionState.loading();
            setValue(current);
        } else {
            current = current.withLoading(true);
            setValue(current);
        }
    }

    /**
     * Sections keep their original order. Example: viewTypes {grid} keeps the two grid sections
     * from [grid, rail, grid], while an empty set keeps all three.
     */
    private List<Section> filterSections(List<Section> sections) throws Exception {
        List<Section> filteredSections = new ArrayList<>();
        Iterator iterator = sections.iterator();

        while (true) {
            while (iterator.hasNext()) {
                Section section = (Section) iterator.next();
                if (!this.viewTypes.isEmpty() && !this.viewTypes.contains(section.getViewType())) {

                } else {
                    filteredSections.add(section);
                }
            }

            return filteredSections;
        }
    }

    private void loadSections() {
        Timber.d("Loading sections...");
        // Cancelling first means a reply from an older request can no longer be delivered over
        // this one.
        cancelLoad();
        postLoadingState();
        loadInFlight = true;
        // current section selection loaded from current value

        sectionsCall = repository.getSections()
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .map(this::filterSections)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<Section>>() {
                    @Override
                    public void onSuccess(List<Section> sections) {
                        loadInFlight = false;
                        // The new state starts without a selection. The old one is copied over
                        // only when the new list contains it, as judged by Section.equals.
                        SectionSelectionState selection = SectionSelectionState.success(sections);

                        // look at the existing model to carry over the current selection.
                        SectionSelectionState current = getValue();
                        if (current != null) {
                            Section selectedSection = current.getSelectedSection();
                            if (selectedSection != null) {
                                if (selection.getSections().contains(selectedSection)) {
                                    selection.setSelectedSection(selectedSection);
                                }
                            }
                        }

                        setValue(selection);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadInFlight = false;
                        Timber.e(e, "onError - loadSections");

                        // The error state is built from the throwable alone, so loaded sections
                        // and the selection are not carried into it.
                        SectionSelectionState error = SectionSelectionState.error(e);
                        setValue(error);
                    }
                });

    }


    @Override
    protected void onActive() {
        super.onActive();
        // Loads when no state exists yet or a load did not complete. Later activations reuse the
        // state, and refresh() is what forces a reload.
        if (getValue() == null || loadInFlight) {
            Timber.d("LiveData active without any data.");
            loadSections();
        } else {
            Timber.d("LiveData active with data.");
        }
    }

    @Override
    protected void onInactive() {
        cancelLoad();
        super.onInactive();
    }

    void selectSection(Section section) {
        // Selecting before any state exists is logged and ignored.
        SectionSelectionState current = getValue();
        if (current == null) {
            Timber.e("No SectionDataState - this should not have happened");
            return;
        }

        // create new model

        SectionSelectionState model = current.selectSection(section);

        setValue(model);
    }

    /**
     * Unlike onActive, this always reloads, even when sections are already present.
     */
    void refresh() {
        loadSections();
    }
}
