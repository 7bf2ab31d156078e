/*
 * Runs leanback search for catch-up content. Typed or spoken queries go to a search presenter,
 * which reports back through the SearchResultsView methods with results, errors and progress.
 * Results appear as a single catch-up row, and clicking a catch-up card opens it and tracks the
 * click. Voice input uses an activity-result launcher registered in onCreate, and isToggled lets a
 * caller hide the soft keyboard after typing.
 */
package app.resources7;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SpeechRecognitionCallback;

import app.ads.PlaybackNavigator;
import app.cards2.CardRowFactory;
import app.injection.ServiceContainer;
import app.injection.ServiceLocator;
import app.playback3.PlaybackStatus;
import app.playback3.PlayerListener;
import app.search.SearchPresenter;
import app.search.SearchResults;
import app.search.SearchResultsView;

import cards.CardRow;

import com.seltetor.now.android.model.tv.Card;
import com.seltetor.now.android.repository.realm.data.EditorialItem;

import shortcut.Toggleable;

import logging.TimberLogger;

public class SearchFragment extends SearchSupportFragment
        implements SearchSupportFragment.SearchResultProvider,
        SearchResultsView,
        OnItemViewClickedListener,
        Toggleable {

    PlaybackStatus speechChecker;
    SearchPresenter searchPresenter;
    private ArrayObjectAdapter resultsAdapter;
    private ActivityResultLauncher<Intent> voiceSearchLauncher;
    private View progressBar;
    private FrameLayout rootFrame;
    /**
     * Set on every text change and cleared only by isToggled; submitting a query leaves it
     * unchanged.
     */
    private boolean keyboardVisible;

    private void onVoiceResult(ActivityResult activityResult) {
        // A successful result passes the recognizer data to setSearchQuery with submit set to
        // true, so the search runs at once.
        if (activityResult.getResultCode() == Activity.RESULT_OK)
            setSearchQuery(activityResult.getData(), true);
        else {
            // On cancel with no results shown, focus returns to the speech orb; any exception
            // there, such as having no view, is ignored.
            if (!hasSearchResults()) {
                try {
                    TimberLogger.debug("Voice search canceled");

                    View searchBar = getView().findViewById(ViewIds.lb_search_bar_speech_orb);
                    if (searchBar != null)
                        searchBar.requestFocus();
                } catch (Exception ignore) {
                }
            }
        }
    }

    private void launchSpeechRecognizer() {
        // The callback is installed only when the checker reports inactive; otherwise no callback
        // is set.
        if (!speechChecker.isActive()) {

            SpeechRecognitionCallback listener = new SpeechRecognitionCallback() {
                @Override
                public void recognizeSpeech() {
                    try {
                        // The launcher is registered later in onCreate, but this runs only when
                        // recognition is requested, which is after registration.
                        voiceSearchLauncher.launch(getRecognizerIntent());
                    } catch (ActivityNotFoundException exception) {
                        TimberLogger.error(exception, "Cannot find activity for speech recognizer");
                    }
                }
            };

            setSpeechRecognitionCallback(listener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resultsAdapter = new ArrayObjectAdapter(new ListRowPresenter());

        // The fragment acts as its own result provider and click listener.
        setSearchResultProvider(this);
        setOnItemViewClickedListener(this);

        ServiceContainer container = ServiceLocator.getContainer();
        searchPresenter = container.createFeedbackSender();
        searchPresenter.attachView(this);

        // speechChecker is set only when an activity is attached, and launchSpeechRecognizer reads
        // it next.
        if (getActivity() != null) {
            speechChecker = container.createDeviceRepository(getActivity());
        }

        launchSpeechRecognizer();

        // Registration happens in onCreate because activity-result launchers must be registered
        // before the fragment is started.
        registerVoiceLauncher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view must be a FrameLayout; the progress bar is added on top of the search UI.
        rootFrame = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        progressBar = inflater.inflate(LayoutIds.tv_progress_bar_layout, container, false);
        rootFrame.addView(progressBar);
        return rootFrame;
    }

    @Override
    public void onDestroy() {
        // Detaching here pairs with attachView in onCreate.
        searchPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Non-card items are ignored, as are card types other than catch-up.
        if (!(item instanceof Card))
            return;

        Card card = (Card) item;
        Card.Type type = card.getType();

        if (type == Card.Type.CATCH_UP) {
            PlayerListener.QueryOptions queryOptions = new PlayerListener.QueryOptions();
            // Tracking uses a fixed "Search" device ID and a "Catch Up" country code; the same
            // options are passed to the navigator.
            queryOptions
                    .setDeviceId("Search")
                    .setCountryCode("Catch Up");

            // Navigation is skipped without an activity, but the click is still tracked. The card
            // data must be an EditorialItem.
            if (getActivity() != null) {
                ServiceContainer serviceLocator = ServiceLocator.getContainer();
                PlaybackNavigator playbackNavigator = serviceLocator.createPlayerSupport(getActivity());
                playbackNavigator.openCard(card, queryOptions);
            }

            EditorialItem editorialItem = (EditorialItem) card.getData();
            PlayerListener tracker = ServiceLocator.getContainer().getTrackingManager();
            tracker.onItemClick(editorialItem, queryOptions);
        }
    }

    @Override
    public boolean isToggled() {
        // Returns true only when the keyboard was marked visible, after hiding it with the
        // progress bar's window token. A second call returns false until the query changes again.
        InputMethodManager manager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboardVisible) {
            manager.hideSoftInputFromWindow(progressBar.getWindowToken(), 0);
            keyboardVisible = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Earlier results are cleared on every change. An empty query starts no search, so the
        // list stays empty.
        resultsAdapter.clear();
        if (!TextUtils.isEmpty(query))
            searchPresenter.search(query);
        keyboardVisible = true;
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String newQuery) {
        resultsAdapter.clear();
        if (!TextUtils.isEmpty(newQuery))
            searchPresenter.search(newQuery);
        return true;
    }

    @Override
    public void showResults(SearchResults results) {
        // TV results are counted in the log but never shown. Only a non-empty catch-up list adds a
        // row, appended after any rows already present.
        TimberLogger.debug("showResults() called with: [livetv:" + results.tvItems.size() + "][catchup:" + results.catchUpItems.size() + "]");

        if (!results.catchUpItems.isEmpty()) {
            String label = getString(StringResources.search_catchup);
            CardRow row = CardRowFactory.cardGroup(label, results.catchUpItems, Card.Type.CATCH_UP);
            resultsAdapter.add(CardRowFactory.buildRow(getActivity(), row));
        }

        showProgress(false);
    }

    @Override
    public void showError(Throwable error) {
        // An error only hides progress; earlier results stay and no message is shown.
        showProgress(false);
    }

    @Override
    public void showProgress(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return resultsAdapter;
    }

    public boolean hasSearchResults() {
        // Used by the voice-cancel path to decide whether to move focus.
        return resultsAdapter.size() > 0;
    }

    private void registerVoiceLauncher() {
        voiceSearchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onVoiceResult
        );
    }
}
