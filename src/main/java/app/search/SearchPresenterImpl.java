/*
 * Runs searches for the attached SearchResultsView. It shows progress and passes the query to
 * searchHistory, then clears earlier subscriptions before fetching editorial groups. The fetch
 * runs on the IO scheduler and its results are delivered on the main thread. Groups are sorted by
 * type into the catch-up and TV lists of a SearchResults. A state without data is shown as an
 * error carrying the state's exception.
 */
package app.search;

import com.seltetor.now.android.presentation.base.BasePresenter;
import com.seltetor.now.android.repository.realm.data.EditorialGroup;

import java.util.List;

import app.playback3.ChannelRepository;
import app.playback3.PlayerListener;
import logging.TimberLogger;
import timber.log.Timber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import state.DataState;

public class SearchPresenterImpl extends BasePresenter<SearchResultsView> implements SearchPresenter {

    private ChannelRepository searchRepository;
    private PlayerListener searchHistory;

    public SearchPresenterImpl(ChannelRepository searchRepository, PlayerListener searchHistory) {
        this.searchRepository = searchRepository;
        this.searchHistory = searchHistory;
    }

    @Override
    public void search(String query) {
        TimberLogger.d("search(): [%s]", query);
        // With no view attached the method returns before anything is recorded or fetched.
        final SearchResultsView searchView = getView();
        if (searchView == null) {
            return;
        }

        searchView.showProgress(true);
        // The query is passed to onBannerClick before the fetch starts, so it happens even when
        // the fetch later fails.
        searchHistory.onBannerClick(query);
        // Subscriptions are cleared before the new one is added, so the clearing does not touch
        // the new request.
        clearSubscriptions();

        addSubscription(searchRepository.getEditorialGroups(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataState<List<EditorialGroup>>>() {
                    // Progress is hidden in onNext or onError, not here.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is read again rather than reusing the captured one, because it
                        // may detach or change while the request is in flight.
                        SearchResultsView searchView = getView();
                        if (searchView == null) {
                            return;
                        }

                        Timber.e(e);
                        searchView.showProgress(false);
                        searchView.showError(e);
                    }

                    @Override
                    public void onNext(DataState<List<EditorialGroup>> dataState) {
                        SearchResultsView searchView = getView();
                        if (searchView == null) {
                            return;
                        }

                        // A null data list is treated as the failure case and routed to showError
                        // with the state's exception.
                        List<EditorialGroup> editorialGroups = dataState.getData();

                        if (editorialGroups != null) {

                            SearchResults searchResults = new SearchResults();

                            for (EditorialGroup editorialGroup : editorialGroups) {
                                // Groups without an item list are skipped rather than treated as
                                // errors.
                                if (editorialGroup.getItems() == null) {
                                    continue;
                                }

                                // Type matching ignores case, and groups of any other type are
                                // dropped: catchup with 3 items, TV with 2 and a third type with 5
                                // give 3 catch-up items and 2 TV items.
                                if ("catchup".equalsIgnoreCase(editorialGroup.getType())) {
                                    searchResults.catchUpItems.addAll(editorialGroup.getItems());
                                } else if ("tv".equalsIgnoreCase(editorialGroup.getType())) {
                                    searchResults.tvItems.addAll(editorialGroup.getItems());
                                }
                            }

                            searchView.showProgress(false);
                            searchView.showResults(searchResults);

                        } else {
                            Throwable throwable = dataState.getException();

                            Timber.e(throwable);
                            searchView.showProgress(false);
                            searchView.showError(throwable);

                        }


                    }
                })
        );
    }

}
