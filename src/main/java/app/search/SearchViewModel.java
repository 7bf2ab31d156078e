package app.search;

import android.app.Application;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.b_2;

import app.res.StringResources;

public class SearchViewModel extends b_2 {

    private final String[] defaultTabTitles;
    private a0_2<SearchResults> searchResults = new a0_2<>();
    private a0_2<String[]> tabTitles = new a0_2<>();
    private a0_2<Boolean> progressVisible = new a0_2<>();
    private a0_2<String> queryText = new a0_2<>();
    private a0_2<String> statusText = new a0_2<>();

    public SearchViewModel(Application application) {
        super(application);
        // Default titles are kept so resetSearch can restore them after counts have been shown.
        defaultTabTitles = new String[]{
                application.getString(StringResources.search_catchup),
                application.getString(StringResources.search_tvguide)};
        tabTitles.q(defaultTabTitles);
    }

    /**
     * Restores the tab titles without counts and clears the query. Results and status text are
     * left as they were.
     */
    public void resetSearch(boolean showProgress) {
        setQueryText(null);
        setTabTitles(defaultTabTitles);
        progressVisible.n(showProgress);
    }

    public void setResults(SearchResults results) {

        // Tab titles carry result counts; for example, 3 catch-up items and 0 TV items give titles
        // formatted with 3 and 0.
        setTabTitles(new String[]{
                s().getString(StringResources.search_catch_up_results, results.catchUpItems.size()),
                s().getString(StringResources.search_tv_guide_results, results.tvItems.size())
        });
        searchResults.n(results);

    }

    public a0_2<Boolean> getProgressVisible() {
        return progressVisible;
    }

    public void setTabTitles(String[] tabTitles) {
        this.tabTitles.n(tabTitles);
    }

    public void setQueryText(String s) {
        this.queryText.q(s);
    }

    public void setStatusText(String s) {
        this.statusText.q(s);
    }

    public a0_2<String[]> getTabTitles() {
        return tabTitles;
    }

    public a0_2<SearchResults> getSearchResults() {
        return searchResults;
    }

    public a0_2<String> getQueryText() {
        return queryText;
    }

    public a0_2<String> getStatusText() {
        return statusText;
    }
}
