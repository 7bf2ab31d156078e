/*
 * View contract for search: results, errors, and a progress indicator toggled around requests.
 */
package app.search;

import shortcut.MvpView;

public interface SearchResultsView extends MvpView {

    void showResults(SearchResults searchResults);

    void showError(Throwable throwable);


    void showProgress(boolean show);
}
