/*
 * Holds search screen state as LiveData: results, two tab titles, progress visibility, query text
 * and status text. Tab titles start as the catch-up and TV guide labels. setResults replaces them
 * with labels that include result counts, and resetSearch restores the defaults.
 */
package app.search;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.AndroidViewModel;

import app.res.StringResources;

public class SearchViewModel extends AndroidViewModel {

    private final String[] defaultTabTitles;
    private MutableLiveData<SearchResults> searchResults = new MutableLiveData<>();
    private MutableLiveData<String[]> tabTitles = new MutableLiveData<>();
    private MutableLiveData<Boolean> progressVisible = new MutableLiveData<>();
    private MutableLiveData<String> queryText = new MutableLiveData<>();
    private MutableLiveData<String> statusText = new MutableLiveData<>();

    public SearchViewModel(Application application) {
        super(application);
        defaultTabTitles = new String[]{
                application.getString(StringResources.search_catchup),
                application.getString(StringResources.search_tvguide)};
        // setValue applies immediately, so observers attached later see the default titles; the
        // other tab title updates use postValue.
        tabTitles.setValue(defaultTabTitles);
    }

    /**
     * setQueryText uses setValue, so this must run on the main thread; the previous results are
     * left in place.
     */
    public void resetSearch(boolean showProgress) {
        setQueryText(null);
        setTabTitles(defaultTabTitles);
        progressVisible.postValue(showProgress);
    }

    public void setResults(SearchResults results) {

        // The list sizes are format arguments, so 3 catch-up and 2 TV items give titles built from
        // the numbers 3 and 2.
        setTabTitles(new String[]{
                getApplication().getString(StringResources.search_catch_up_results, results.catchUpItems.size()),
                getApplication().getString(StringResources.search_tv_guide_results, results.tvItems.size())
        });
        // Both titles and results are posted, so observers see them on the main thread after this
        // returns; two posts before delivery keep only the last value.
        searchResults.postValue(results);

    }

    public MutableLiveData<Boolean> getProgressVisible() {
        return progressVisible;
    }

    public void setTabTitles(String[] tabTitles) {
        this.tabTitles.postValue(tabTitles);
    }

    public void setQueryText(String queryText) {
        this.queryText.setValue(queryText);
    }

    public void setStatusText(String statusText) {
        this.statusText.setValue(statusText);
    }

    public MutableLiveData<String[]> getTabTitles() {
        return tabTitles;
    }

    public MutableLiveData<SearchResults> getSearchResults() {
        return searchResults;
    }

    public MutableLiveData<String> getQueryText() {
        return queryText;
    }

    public MutableLiveData<String> getStatusText() {
        return statusText;
    }
}
