/*
 * Loads one subsection from SubsectionRepository, keeps a list of subsections for the chosen
 * section, and records which section and item the user picked. loadSubsection cancels any earlier
 * request and drops items whose renderType is featured. It marks the first remaining item active
 * and posts the result to loadedSubsection, or null on failure. selectSection stores the section
 * and publishes its entry from subsectionsByKey, or an empty list. selectSubsectionItem pairs the
 * item with that section. The running request is disposed again in onCleared.
 */
package app.viewmodels;

import timber.log.Timber;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.subsection.SubsectionRepository;

import com.seltetor.now.android.pojos.Section;
import com.seltetor.now.android.pojos.Subsection;
import com.seltetor.now.android.pojos.SubsectionItem;
import com.seltetor.now.android.repositories.RepositoryProvider;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubsectionsViewModel extends ViewModel {


    /**
     * Keyed by section name. selectSection reads it, and a missing key gives an empty list.
     */
    private Map<String, List<Subsection>> subsectionsByKey = new HashMap<>();
    private MutableLiveData<List<Subsection>> subsections = new MutableLiveData<>();
    private MutableLiveData<Pair<Section, SubsectionItem>> selection = new MutableLiveData<>();
    private MutableLiveData<Subsection> loadedSubsection = new MutableLiveData<>();

    /**
     * Set by selectSection. Without an earlier selectSection call, selectSubsectionItem publishes
     * a pair with a null section.
     */
    private Section selectedSection;

    private SubsectionRepository subsectionRepository;
    private Disposable subsectionCall;

    public SubsectionsViewModel() {
        this.subsectionRepository = RepositoryProvider.getRepositoryFactory().createSubsectionRepository();
    }

    private void cancelLoad() {
        if (subsectionCall != null) {
            subsectionCall.dispose();
            subsectionCall = null;
        }
    }

    public void loadSubsection(String url) {
        // Only the latest request can deliver, because the earlier one is disposed before the new
        // one is stored.
        cancelLoad();
        subsectionCall = subsectionRepository.fetchSubsection(url)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> cancelLoad()
                ).subscribeWith(new DisposableSingleObserver<Subsection>() {
                    @Override
                    public void onSuccess(Subsection subsection) {
                        Timber.d("onSuccess for %s, page: %s, size: %s");

                        List<SubsectionItem> items = new ArrayList<>();
                        for (SubsectionItem item : subsection.items) {
                            // The null check keeps items without a renderType, and only the exact
                            // lowercase string featured is dropped.
                            if (null != item.renderType && item.renderType.equals("featured")) {
                                continue;
                            } else {
                                items.add(item);
                            }
                        }
                        // make sure the first remaining item is active
                        if (!items.isEmpty()) {
                            // Example: items [featured, A, B] with A inactive become [A, B] with A
                            // set active. B keeps its own flag.
                            if (!items.get(0).isActive) {
                                items.get(0).isActive = true;
                            }
                        }
                        // The subsection object from the repository is changed in place before it
                        // is published.
                        subsection.items = items;

                        loadedSubsection.setValue(subsection);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "loadSubsection failed for %s", url);
                        // Null tells observers the load failed, since this LiveData carries no
                        // error object.
                        loadedSubsection.setValue(null);
                    }
                });

    }

    public void selectSection(Section section) {
        Timber.d("onSectionSelected: %s", section.getName());
        selectedSection = section;
        List<Subsection> subsections = subsectionsByKey.get(section.getName());
        if (subsections == null) {
            Timber.d("onSectionSelected: subsections not available for %s yet, lets reset current" +
                            " " +
                            "ones",
                    selectedSection.getName());
            subsections = new ArrayList<>();
        }

        // An empty list rather than null is published for unknown names, so observers get a list
        // either way.
        this.subsections.setValue(subsections);
    }

    public void selectSubsectionItem(SubsectionItem item) {
        Timber.d("onSubsectionSelected: %s", item.getName());
        selection.setValue(new Pair<>(selectedSection, item));
    }

    public androidx.lifecycle.LiveData<List<Subsection>> getSubsections() {
        return subsections;
    }

    /**
     * Returned as MutableLiveData, so callers can also set its value.
     */
    public MutableLiveData<Subsection> getLoadedSubsection() {
        return loadedSubsection;
    }

    public androidx.lifecycle.LiveData<Pair<Section, SubsectionItem>> getSelection() {
        return selection;
    }

    @Override
    protected void onCleared() {
        cancelLoad();
        super.onCleared();
    }
}
