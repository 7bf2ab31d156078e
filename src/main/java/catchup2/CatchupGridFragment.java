/*
 * Shows a leanback vertical grid of catchup cards under a row of filter buttons: one categories
 * button for sections, then one button for each subsection. Two LiveData streams from a
 * CataloguePageViewModel drive it. Section state binds the categories button, and catalogue state
 * fills the grid and reuses, adds or removes subsection buttons. Each button stores its options
 * and current choice as a Pair2 tag, which the filter dialog reads on click, and the user's pick
 * goes back to the view model. Selecting a card near the end of the grid asks for more items, and
 * clicking a catchup card logs analytics and opens it.
 */
package catchup2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.lifecycle.ViewModelProvider;

import app.ads.Pair2;
import app.cards2.CardPresenterSelector;
import app.cards2.CardRowFactory;
import app.injection.ServiceLocator;
import app.playback3.PlayerListener;
import app.resources7.CardDiffCallback;
import app.resources7.CatchupFilterFragment;
import app.resources7.CustomGridFragment;
import app.resources7.LayoutIds;
import app.resources7.ResourceIntegers;
import app.resources7.StringResources;
import app.resources7.ViewIds;
import app.viewmodels.CataloguePageViewModel;
import app.viewmodels.CataloguePageViewModelFactory;
import app.viewmodels.SectionSelectionState;

import com.seltetor.now.android.model.tv.Card;
import com.seltetor.now.android.pojos.CatchupDetails;
import com.seltetor.now.android.pojos.FilterOption;
import com.seltetor.now.android.pojos.Section;
import com.seltetor.now.android.pojos.Subsection;
import com.seltetor.now.android.pojos.SubsectionItem;
import com.seltetor.now.android.viewmodels.CatalogueDataState;
import com.velraro.android.connectlitecontrols.exceptions.ConnectNotLoggedInException;
import com.velraro.android.connectlitecontrols.exceptions.CredentialsInvalidException;

import errorstate.ErrorStateView;

import java.util.List;

import playback2.ErrorReporter;

import shortcut.Toggleable;

import timber.log.Timber;

public class CatchupGridFragment extends CustomGridFragment implements Toggleable {


    /**
     * Holds the categories button at child index 0, followed by the subsection buttons in order;
     * renderState depends on this index layout.
     */
    private ViewGroup listContainer;

    private Button filterButton;
    private ErrorStateView retryScreen;
    private View progressView;
    private View contentView;

    /**
     * Scoped to this fragment through ViewModelProvider in onCreate, so it survives configuration
     * changes; it is null until onCreate runs.
     */
    private CataloguePageViewModel viewModel;

    /**
     * observeViewModel needs viewModel, which is assigned in onCreate, so onCreate must run before this
     * method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
View rootView = inflater.inflate(LayoutIds.fragment_tv_grid_customisable, container, false);
        // Registering before the views are looked up works because LiveData only delivers to
        // observers whose lifecycle is started, which happens after onCreateView returns.
        observeViewModel();
        FragmentActivity activity = requireActivity();
        retryScreen = new ErrorStateView(rootView.findViewById(ViewIds.catchup_grid_retry_screen));
        retryScreen.setRetryListener(this::onRetryClick);
        listContainer = rootView.findViewById(ViewIds.horizontal_linear_list);

        progressView = rootView.findViewById(ViewIds.catalogue_progress);
        contentView = rootView.findViewById(ViewIds.browse_grid_dock);

        // Starts with no text and no tag; its label and options arrive later from onLoadResult
        // through bindFilterOption.
        filterButton = createFilterButton(activity, null, listContainer);
        listContainer.addView(filterButton);
        filterButton.setOnClickListener(this::onCategoriesClick);

        // The tag is still null at this point, so the filter row starts hidden.
        updateListVisibility();
        return rootView;
    }

    /**
     * Reloads the section list, and the result comes back through onLoadResult.
     */
    private void onRetryClick(View view) {
        viewModel.refreshSections();
    }

    /**
     * Inflates without attaching, so the caller decides whether and where to add the button; the
     * parent only supplies layout params.
     */
    private Button createFilterButton(Context context, String text, ViewGroup parent) {
        Button filterButton = (Button) LayoutInflater.from(context)
                .inflate(LayoutIds.tv_filter_option_button, parent, false);
        filterButton.setText(text);
        return filterButton;
    }

    private void setGridItems(List<CatchupDetails> items) {
        // Casts to the ArrayObjectAdapter installed in setupGrid; setItems with CardDiffCallback
        // compares the new cards with the current ones, so only changed items are rebound.
        ArrayObjectAdapter adapter = (ArrayObjectAdapter) getAdapter();
        adapter.setItems(CardRowFactory.catchUpCards(items).getCards(), new CardDiffCallback());
    }

    private void onCategoriesClick(View view) {
        // show filter fragment
        CatchupFilterFragment.show(
                (Pair2<List<FilterOption>, FilterOption>) filterButton.getTag(),
                this::onSectionSelected,
                getChildFragmentManager(),
                getString(StringResources.tv_catch_up_categories_headings)
        );
    }

    private void onSectionSelected(Object item) {
        // The dialog's options come from state.getSections(), so each picked item is expected to
        // be a Section.
        Section section = (Section) item;
        viewModel.selectSection(section);
        // The analytics category follows the chosen section until onStart clears it.
        ServiceLocator.getContainer().getAnalytics().setCategory(section.getName());
    }

    /**
     * While loading, only the spinner is shown. On error, handleError chooses between the rate
     * dialog and the retry screen. On success, the categories button is bound to all sections and
     * the selected one.
     */
    private void onLoadResult(SectionSelectionState state) {
        Throwable error = state.getError();
        boolean isLoading = state.isLoading();
        showProgress(isLoading);

        if (isLoading) return; // return if still loading...

        if (error != null) {
            handleError(error);
        } else {
            retryScreen.hide();
            bindFilterOption(new Pair2<>(state.getSections(), state.getSelectedSection()), filterButton);
        }
    }

    /**
     * Sets the label straight away instead of waiting for the next catalogue state, then hands the
     * item's endpoint to the view model.
     */
    private void onSubsectionSelected(Button button, Object item) {
        SubsectionItem subsectionItem = (SubsectionItem) item;
        button.setText(subsectionItem.getName());
        viewModel.setEndpoint(subsectionItem.endpoint);
    }

    /**
     * The lambda captures this button, so the pick updates the same button that was clicked; the
     * dialog title is the subsection name.
     */
    private void onSubsectionClick(Button button, Subsection subsection, View ignored) {
        // show filter fragment
        CatchupFilterFragment.show(
                (Pair2<List<FilterOption>, FilterOption>) button.getTag(),
                item -> onSubsectionSelected(button, item),
                getChildFragmentManager(),
                subsection.name
        );
    }


    /**
     * Uses the same loading and error handling as onLoadResult. On success it fills the grid, then
     * matches the subsection buttons to the state's subsection list, reusing existing buttons by
     * position.
     */
    private void renderState(CatalogueDataState state) {
        Throwable error = state.getError();
        boolean isLoading = state.isLoading();
        showProgress(isLoading);

        if (isLoading) return; // return if still loading...

        if (error != null) {
            handleError(error);
        } else {
            retryScreen.hide();
            populateGrid(state.getCatalogItems());

            // how many buttons do we need?
            List<Subsection> subsections = state.getSubsections();

            // remove unnecessary buttons
            int count = listContainer.getChildCount() - 1; // -1 for the "Categories" button
            // Example: 4 children (categories plus 3 buttons) give count 3; with 1 subsection the
            // loop runs twice and removes the last two buttons. If there are more subsections than
            // buttons, the loop does not run.
            for (int i = count - subsections.size(); i > 0; --i) {
                listContainer.removeViewAt(listContainer.getChildCount() - 1);
            }

            // make sure all subsections have buttons either bound to existing or new buttons
            for (int i = 0; i < subsections.size(); ++i) {
                Subsection subsection = subsections.get(i);
                Timber.d("Adding subsection: %s", subsection.name);

                List<SubsectionItem> items = subsection.items;
                // The first active item becomes the button's displayed choice; if none is active,
                // selected stays null and a reused button keeps its current text.
                SubsectionItem selected = null;
                for (SubsectionItem item : items) {
                    if (item.isActive) {
                        selected = item;
                        break;
                    }
                }

                // create button if necessary
                Button button;
                // Subsection i owns child i + 1. For example, subsection 0 reuses child 1 if it
                // exists; otherwise a new button is made, labelled with the active item's name or
                // else the subsection name.
                if ((i + 1) < listContainer.getChildCount()) { // +1 for categories
                    button = (Button) listContainer.getChildAt(i + 1);
                } else {
                    button = createFilterButton(getContext(), selected != null ? selected.getName() : subsection.name, listContainer);
                }

                bindFilterOption(new Pair2<>(items, selected), button);
                // The listener is replaced on reused buttons as well, so it always points at the
                // current subsection object.
                button.setOnClickListener(view -> onSubsectionClick(button, subsection, view));
                // Reused buttons already have this parent, and adding a view that has a parent
                // throws, so only new buttons are added.
                if (button.getParent() == null)
                    listContainer.addView(button); // only add if not previously added
            }
        }
    }

    private void handleError(Throwable error) {
        FragmentActivity activity = requireActivity();
        // Authentication failures open the rate dialog instead of the retry screen. Any other
        // error hides the filter row, grid and spinner, and ErrorReporter shows the error on
        // retryScreen.
        if (error instanceof CredentialsInvalidException ||
                error instanceof ConnectNotLoggedInException) {
            ServiceLocator.getContainer().getNavigator(activity).showRateDialog(activity);
        } else {
            listContainer.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.INVISIBLE);
            ErrorReporter.handleError(activity, error, retryScreen);
        }
    }

    private void populateGrid(List<CatchupDetails> catalogItems) {
        // A null list leaves the current grid untouched. getView is non-null here because this
        // runs only from a view-lifecycle observer, and the adapter update is posted to the view's
        // message queue.
        if (catalogItems == null) return;
        updateListVisibility();
        // update in grid view in ui thread
        getView().post(() -> setGridItems(catalogItems));
    }

    /**
     * A null pair changes nothing. A null second keeps the current label but still stores the
     * pair, so the dialog can open with nothing preselected.
     */
    private <T extends FilterOption> void bindFilterOption(Pair2<List<T>, T> pair, Button button) {
        if (pair != null) {
            if (pair.second != null) button.setText(pair.second.getName());
            button.setTag(pair);
        }
    }

    private void setupGrid() {
        // The arguments set focus zoom and disable focus dimming; the column count comes from the
        // integer resource on the next line.
        VerticalGridPresenter presenter = new VerticalGridPresenter(3, false);
        presenter.setNumberOfColumns(getResources().getInteger(ResourceIntegers.tv_category_number_columns));
        setGridPresenter(presenter);

        // create new adapter with presenter
        CardPresenterSelector selector = new CardPresenterSelector(getActivity());
        // setGridItems and the selection listener cast getAdapter back to ArrayObjectAdapter, so
        // they depend on this assignment.
        setAdapter(new ArrayObjectAdapter(selector));

        setOnItemViewClickedListener(new CatchupCardClickListener());
    }

    private void observeViewModel() {
        viewModel.getSections().observe(getViewLifecycleOwner(), this::onLoadResult);
        viewModel.getCatalogue().observe(getViewLifecycleOwner(), this::renderState);
    }

    private void updateListVisibility() {
        // only make the filter list visible when filter options set
        if (filterButton.getTag() != null) {
            listContainer.setVisibility(View.VISIBLE);
        } else {
            listContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs at the start of every state update, so the retry screen is hidden during loading and on
     * success; handleError may show it again afterwards.
     */
    private void showProgress(boolean loading) {
        updateListVisibility();
        progressView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        contentView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        retryScreen.hide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // creating or getting an already created instance of VM
        CataloguePageViewModelFactory factory = new CataloguePageViewModelFactory("grid");
        viewModel = new ViewModelProvider(this, factory).get(CataloguePageViewModel.class);

        // Runs before onCreateView, so the presenter and adapter exist before any observer
        // delivers items.
        setupGrid();

        // set grid item selected listener; load more when nearing the end of the grid
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                ArrayObjectAdapter cardsAdapter = (ArrayObjectAdapter) getAdapter();
                int itemIndex = cardsAdapter.indexOf((Card) item);
                int adapterSize = cardsAdapter.size();
                Timber.d("selected card index: %s, size: %s", itemIndex, adapterSize);
                // Example: with 100 cards, selecting index 60 or higher calls loadMore, because 60
                // + 40 >= 100; this check repeats on every such selection.
                if (itemIndex + 40 >= adapterSize) {
                    viewModel.loadMore();
                }
            }
        });
    }


    /**
     * Responds only to catchup cards and ignores other card types. The query options carry a fixed
     * device id label, the categories button's text as country code, and the row header name (or
     * null when row is null) as profile id.
     */
    private final class CatchupCardClickListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(
                Presenter.ViewHolder itemViewHolder,
                Object item,
                RowPresenter.ViewHolder rowViewHolder, Row row) {
            // ignore any non-Card clicks
            if (!(item instanceof Card)) return;

            Card programCard = (Card) item;
            // check if the card is a catchup
            if (programCard.getType() == Card.Type.CATCH_UP) {
                PlayerListener.QueryOptions queryOptions = new PlayerListener.QueryOptions();
                queryOptions.setDeviceId("Catch Up");
                // Once sections have loaded, this label is the selected section's name, set by
                // bindFilterOption.
                queryOptions.setCountryCode(filterButton.getText().toString());
                queryOptions.setProfileId(row != null ? row.getHeaderItem().getName() : null);

                CatchupDetails catchupInfo = (CatchupDetails) programCard.getData();
                // Analytics records the click with the same query options that are passed to the
                // navigator on the next line.
                ServiceLocator.getContainer().getAnalytics().onVideoClick(catchupInfo.video, queryOptions, catchupInfo.program);
                ServiceLocator.getContainer().getNavigator(CatchupGridFragment.this.requireActivity()).openCard(programCard, queryOptions);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ServiceLocator.getContainer().getAnalytics().setCategory(null);
    }

    @Override
    public boolean isToggled() {
        // On the first call, focus moves into the filter row and true is returned; if the row
        // already has focus, false is returned and focus stays where it is.
        if (!listContainer.hasFocus()) {
            listContainer.requestFocus();
            return true;
        } else {
            return false;
        }
    }
}
