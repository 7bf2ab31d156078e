package app.search;

import shortcut.Presenter;

/**
 * Presenter for SearchResultsView. In SearchPresenterImpl a search started while no view is
 * attached does nothing.
 */
public interface SearchPresenter extends Presenter<SearchResultsView> {

    /**
     * Each call replaces the previous search's subscriptions before starting a new one.
     */
    void search(String query);
    
}
